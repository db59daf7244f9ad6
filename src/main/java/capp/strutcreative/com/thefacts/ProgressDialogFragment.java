/*
 * Shows a modal progress dialog with an optional caption. newInstance stores the caption in the
 * fragment arguments, and onCreateView reads it back under the "CAPTION" key.
 */
package capp.strutcreative.com.thefacts;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.strutcreative.capp.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Putting the caption in the arguments, rather than in a field, lets it survive when Android
     * recreates the fragment.
     */
    public static ProgressDialogFragment newInstance(String progressDialogCaption) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("CAPTION", progressDialogCaption);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The user cannot close the dialog with Back or an outside tap, so the code that showed it
        // must dismiss it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_progress, container);
        String progressDialogCaption = getArguments().getString("CAPTION");
        TextView tv = (TextView) v.findViewById(R.id.textViewCaption);
        tv.setText(progressDialogCaption);

        // An empty caption hides the text view, so no blank text line is shown.
        if (progressDialogCaption.length() == 0) {
            tv.setVisibility(View.GONE);
        }

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_full_holo_light);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return v;
    }
}
