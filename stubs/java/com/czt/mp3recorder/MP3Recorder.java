/*
 * Stand-in for AndroidMP3Recorder (com.czt.mp3recorder.MP3Recorder), which no registry serves. The
 * microphone is a device that is not rebuilt: while "recording" it writes silent MP3 frames
 * (MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono; one every 26 ms) into the file, so the file grows
 * with the recording time and plays as silence. getVolume() is therefore 0.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {
    private static final int FRAME_BYTES = 417;
    private static final int FRAME_MILLIS = 26;

    private final File file;
    private volatile boolean recording;
    private Thread writer;

    private MP3Recorder(File file) {
        this.file = file;
    }

    public static MP3Recorder getInstance(File file) {
        return new MP3Recorder(file);
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        final OutputStream out = new FileOutputStream(file);
        final byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        recording = true;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    do {
                        out.write(frame);
                        out.flush();
                        Thread.sleep(FRAME_MILLIS);
                    } while (recording);
                } catch (IOException | InterruptedException ignored) {
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "MP3Recorder");
        writer.start();
    }

    /** Stops and closes the file; safe to call again or before start(). */
    public void stop() {
        recording = false;
        Thread t = writer;
        writer = null;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public int getVolume() {
        return 0;
    }
}
