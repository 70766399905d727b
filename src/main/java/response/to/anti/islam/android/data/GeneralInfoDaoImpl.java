/*
 * Implements GeneralInfoDao on the database handle. Both reads pass a one-column callable to
 * database.f() with the table name general. delete runs GeneralDeleteAllQuery after b(), calls k()
 * on success, and calls d() in finally.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;
import androidx.room.C;
import androidx.room.u;
import androidx.room.x;

import b.o.a.f_2;

public final class GeneralInfoDaoImpl implements GeneralInfoDao {
  public GeneralInfoDaoImpl(u database) {
    this.database=database;
    this.__preparedStmtOfDeleteAll=new GeneralDeleteAllQuery(this, database);
  }

  final u database;

  private final C __preparedStmtOfDeleteAll;

  @Override
  public LiveData<String> getDisclaimer() {
    // limit 1 means at most one row reaches DisclaimerCallable, which reads column 0 of that row.
    final String _sql="SELECT general.disclaimer FROM general limit 1";
    final x _statement=x.a(_sql, 0);
    return database.f().a(new String[]{"general"},new DisclaimerCallable(this, _statement));
  }

  @Override
  public LiveData<String> getAboutUs() {
    final String _sql="SELECT general.about_us FROM general limit 1";
    final x _statement=x.a(_sql, 0);
    return database.f().a(new String[]{"general"},new AboutUsCallable(this, _statement));
  }

  @Override
  public void delete() {
    // a(_stmt) in finally hands the statement back after d(), so it is returned even when
    // execution throws.
    final f_2 _stmt=__preparedStmtOfDeleteAll.a();
    database.b();
    try {
      _stmt.b();
      database.k();
    } finally {
      database.d();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }
}
