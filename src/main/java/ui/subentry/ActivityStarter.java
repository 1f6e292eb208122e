/*
 * Interface through which the subentry adapter launches activities for a result.
 */
package ui.subentry;

import android.content.Intent;

public interface ActivityStarter {
    void startActivityForResult(Intent intent, int requestCode);
}
