/*
 * Click handler that dismisses the clicked dialog and then finishes the activity held by its
 * GameScreen session, closing that screen.
 */
package app.display;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final GameScreen session;
    
    FinishOnClickListener(final GameScreen session) {
        this.session = session;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.session.activity.finish();
    }
}
