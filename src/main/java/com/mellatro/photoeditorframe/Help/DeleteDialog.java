/*
 * Shows the dialog_delete layout as a full-width dialog with a transparent window, and passes each
 * button tap to a caller-supplied DeleteListener. The fragment never dismisses its own dialog.
 * Each callback receives the tapped button and the Dialog, and closing it or acting on the delete
 * is left to the listener.
 */
package com.mellatro.photoeditorframe.Help;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mellatro.photoeditorframe.R;

public class DeleteDialog extends DialogFragment {

    /**
     * Receives both button callbacks. It is set only by the one-argument constructor, and neither
     * click handler checks it for null.
     */
    DeleteListener deleteListener;
    Button btn_cancle, btn_delete;
    TextView tv_title, tv_subtext;
    Dialog dialog;

    public DeleteDialog() {
    }

    public DeleteDialog(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background lets the layout's own drawn shape show through.
        // Without it the default dialog frame would appear behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        // Stretches the window to the screen width while keeping its height to the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title = dialog.findViewById(R.id.tv_title);
        tv_subtext = dialog.findViewById(R.id.tv_subtext);
        btn_delete = dialog.findViewById(R.id.btn_delete);
        btn_cancle = dialog.findViewById(R.id.btn_cancle);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the dialog along so the listener can dismiss it. Nothing here closes it.
                deleteListener.ondelete(btn_delete, dialog);
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onCancle(btn_cancle, dialog);
            }
        });
        return dialog;
    }

    /**
     * Both methods must be implemented, and each receives the clicked button and the hosting
     * dialog.
     */
    public interface DeleteListener {

        public void ondelete(View v, Dialog dialog);

        public void onCancle(View v, Dialog dialog);

    }
}
