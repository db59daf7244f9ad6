/*
 * On a click, starts an email app with the recipient set to the feedback address resource and a
 * fixed subject. When no activity can handle the intent, it shows a short toast instead.
 */
package capp.strutcreative.com.thefacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.strutcreative.capp.R;

class EmailFeedbackClickListener implements View.OnClickListener { 
	final ContentFragment fragment;

    EmailFeedbackClickListener(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the choice to apps that handle email messages.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of recipients; here it holds a single address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {
            fragment.getResources().getString(R.string.capp_email)
        });
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getResources().getString(R.string.ask_capp_email_subject));
        try
        {
            fragment.getActivity().startActivity(intent);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.no_email_application_found), Toast.LENGTH_SHORT).show();
        }
    }
}
