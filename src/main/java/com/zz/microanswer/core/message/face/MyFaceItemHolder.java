/*
 * Holds the views of one row in the saved-face list: its image, its name and a delete label, which
 * ButterKnife fills from the row view when the holder is built.
 */
package com.zz.microanswer.core.message.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;

public class MyFaceItemHolder extends BaseItemHolder {
    @BindView(R.id.edit_face_img)
    ImageView editFaceImg;
    @BindView(R.id.edit_face_name)
    TextView  editFaceName;
    @BindView(R.id.edit_face_delete_but)
    TextView  editFaceDeleteBut;

    public MyFaceItemHolder(View itemView) {
        super(itemView);
        // The annotated fields stay package-visible so the generated binding class in this package
        // can assign them.
        ButterKnife.bind(this, itemView);
    }
}
