/*
 * Shows a full-screen dialog with a super title, title, message and cancel label, and offers no
 * way to dismiss it except finishing the host activity. Factory.newInstance stores the four texts
 * in the fragment's arguments bundle under fixed keys. onCreateDialog reads them back under the
 * same keys, so the keys in both places must match. Cancelling is disabled on the fragment and
 * again on the AlertDialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CloseAppDialogFragment extends DialogFragment {

  public static final class Factory {

    private Factory() {
    }

    /**
     * The texts go into the arguments bundle rather than fields, so the fragment can rebuild its
     * dialog after re-creation.
     */
    public final CloseAppDialogFragment newInstance(
        CharSequence superTitle,
        CharSequence title,
        CharSequence message,
        CharSequence cancelButtonTitle
    ) {
      CloseAppDialogFragment dialog = new CloseAppDialogFragment();
      // This disables dismissal at the fragment level, which blocks the back key. The dialog's own
      // flags below cover the same case on the window.
      dialog.setCancelable(false);

      var arguments = new Bundle();
      arguments.putCharSequence("super_title", superTitle);
      arguments.putCharSequence("title", title);
      arguments.putCharSequence("message", message);
      arguments.putCharSequence("cancel", cancelButtonTitle);

      dialog.setArguments(arguments);
      return dialog;
    }
  }

  public static final Factory factory = new Factory();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    var layoutInflater = requireActivity().getLayoutInflater();

    // No parent is passed because AlertDialog.Builder.setView places the view inside its own
    // container.
    View view
        = layoutInflater.inflate(LayoutIds.dialogCloseApp, null);

    TextView tvSupTitle = view.findViewById(ViewIds.tvSupTitle);
    tvSupTitle.setText(requireArguments().getCharSequence("super_title"));

    TextView tvTitle = view.findViewById(ViewIds.tvTitle);
    tvTitle.setText(requireArguments().getCharSequence("title"));

    TextView tvMessage = view.findViewById(ViewIds.tvMessage);
    tvMessage.setText(requireArguments().getCharSequence("message"));

    TextView tvCancel = view.findViewById(ViewIds.tvCancel);
    tvCancel.setText(requireArguments().getCharSequence("cancel"));
    // The action finishes the whole activity rather than just dismissing the dialog.
    tvCancel.setOnClickListener(v -> {
      requireActivity().finish();
    });

    var dialog = new AlertDialog.Builder(requireActivity())
        .setView(view)
        .create();

    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    Window window = dialog.getWindow();
    // A transparent window background lets the inflated layout draw its own look instead of the
    // default dialog frame.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // MATCH_PARENT both ways, so the dialog window fills the screen.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return dialog;
  }
}
