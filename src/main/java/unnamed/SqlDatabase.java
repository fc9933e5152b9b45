package unnamed;

import android.database.Cursor;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {
	
	public abstract void beginTransaction();
	
	public abstract void endTransaction();
	
	public abstract boolean isOpen();
	
	public abstract void setTransactionSuccessful();
	
	public void execSql(String sql);
	
	public SqlStatement compileStatement(String sql);
	
	public Cursor query(SqlQuery sqlQuery);
	
	public Cursor rawQuery(String sql);
	
	public void executeWithArgs(Object[] longLiteral);
}
