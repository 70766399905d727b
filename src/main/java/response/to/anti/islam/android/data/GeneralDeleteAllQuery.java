/*
 * Supplies the SQL that GeneralInfoDaoImpl.delete runs to clear the general table. Once the table
 * is empty, the disclaimer and about-us callables return null.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class GeneralDeleteAllQuery extends C {
  GeneralDeleteAllQuery(GeneralInfoDaoImpl generalInfoDao, u database) {
    super(database);
    this.generalInfoDao=generalInfoDao;
  }
  final GeneralInfoDaoImpl generalInfoDao;

  @Override
  public String c() {
    final String _query="DELETE FROM general";
    return _query;
  }
}
