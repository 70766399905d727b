/*
 * Declares LiveData reads of the disclaimer and about-us texts, plus the delete inherited from
 * Deletable.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;

import response.to.anti.islam.android.db.Deletable;

public interface GeneralInfoDao extends Deletable {

  LiveData<String> getDisclaimer();

  LiveData<String> getAboutUs();
}
