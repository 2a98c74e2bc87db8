/*
 * Builds a titleless dialog with a transparent background that shows the update message from
 * MyApplication.updateModel. Its cancel, don't-show-again and update buttons are forwarded to a
 * DialogOnclick callback given at construction. The dialog never dismisses itself on a click; the
 * callback receives the Dialog and decides what to do.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mellatro.photoeditorframe.MyApplication;
import com.mellatro.photoeditorframe.R;

import java.util.Objects;

public class UpdateDialog extends DialogFragment {

    Dialog dialog;
    DialogOnclick dialogOnclick;

    public UpdateDialog(DialogOnclick dialogOnclick) {
        this.dialogOnclick = dialogOnclick;
    }

    /**
     * Used by the framework when it rebuilds the activity, which then shows its own dialog again.
     */
    public UpdateDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt copy has no callback for its buttons, so it closes.
        if (dialogOnclick == null) {
            // Without this, any tap on the rebuilt copy would call a method on the null
            // dialogOnclick.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own drawing visible. The
        // full-width size is applied after the content is set.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_dontshow=dialog.findViewById(R.id.tv_dontshow);
        TextView tv_cancel=dialog.findViewById(R.id.tv_cancel);
        TextView tv_update=dialog.findViewById(R.id.tv_update);
        TextView tv_subtext=dialog.findViewById(R.id.tv_subtext);
        // Reads updateModel directly, so the model must be set before the dialog is shown.
        tv_subtext.setText(MyApplication.updateModel.getMessage());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnclick.OnCancle(dialog);
            }
        });
        tv_dontshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnclick.OnDontShowAgain(dialog);
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnclick.OnUpdate(dialog);
            }
        });
        return dialog;
    }

    /**
     * Callbacks for the three buttons, each given the shown Dialog so the receiver can dismiss it.
     */
    public interface DialogOnclick {
        public void OnCancle(Dialog dialog);
        public void OnDontShowAgain(Dialog dialog);
        public void OnUpdate(Dialog dialog);
    }
}
