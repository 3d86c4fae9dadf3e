/*
 * Stand-in for the image picker io.valuesfeng.picker (engine.GlideEngine), which no registry
 * serves: the picker stand-in hands picking to the system picker, which draws its own thumbnails,
 * so this engine has nothing to load.
 */
package io.valuesfeng.picker.engine;

public class GlideEngine {
}
