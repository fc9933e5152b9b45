/*
 * Closeable SQL database contract covering transaction control, an open check, statement execution
 * and compilation, and queries that return Cursors for androidx.sqlite query objects or raw SQL.
 */
package unnamed;

import android.database.Cursor;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {
	
	public abstract void beginTransaction();
	
	public abstract void endTransaction();
	
	public abstract boolean isOpen();
	
	public abstract void setTransactionSuccessful();
	
	public void execSql(String sql);
	
	public androidx.sqlite.db.SupportSQLiteStatement compileStatement(String sql);
	
	public Cursor query(androidx.sqlite.db.SupportSQLiteQuery sqlQuery);
	
	public Cursor rawQuery(String sql);
	
	public void executeWithArgs(Object[] longLiteral);
}
