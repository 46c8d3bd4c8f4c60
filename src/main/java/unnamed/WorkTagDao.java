/*
 * Writes and reads (tag, work spec id) pairs in the WorkTag table of the given database handle.
 * insert binds a StringPair's first as the tag and its second as work_spec_id, and it runs inside
 * a transaction that is marked successful only after the insert returns. INSERT OR IGNORE drops
 * rows that would violate a table constraint instead of failing. getTags returns the distinct tags
 * for one work spec id.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDao implements WorkTagQueries
{
	public final DatabaseHandle __db;
	
	public final EntityInsertionAdapter<StringPair> __insertionAdapterOfStringPair;

	public WorkTagDao(final DatabaseHandle __db)
	{
		this.__db = __db;
		this.__insertionAdapterOfStringPair = new EntityInsertionAdapter<StringPair>(__db)
		{
			@Override
			public void bind(Statement statement, StringPair value)
			{
				// Null fields are bound as SQL NULL instead of calling bindString with null.
				if (value.first == null)
					statement.bindNull(1);
				else
					statement.bindString(1, value.first);

				if (value.second == null)
					statement.bindNull(2);
				else
					statement.bindString(2, value.second);
			}

			@Override
			public String createQuery()
			{
				return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
			}
		};
	}

	@Override
	public void insert(StringPair workTag)
	{
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try
		{
			__insertionAdapterOfStringPair.insert(workTag);
			__db.setTransactionSuccessful();
		} finally
		{
			__db.endTransaction();
		}
	}

	@Override
	public List<String> getTags(String workSpecId)
	{
		final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
		final RoomQuery _statement = RoomQuery.acquire(_sql, 1);
		// A null id binds NULL, and in SQL "work_spec_id=NULL" matches no row, so the result is
		// then an empty list.
		if (workSpecId == null)
		{
			_statement.bindNull(1);
		} else
		{
			_statement.bindString(1, workSpecId);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
		try
		{
			// getCount only sizes the list up front; rows are added as the cursor advances.
			final List<String> _result = new ArrayList<String>(_cursor.getCount());
			while (_cursor.moveToNext())
			{
				final String _item;
				_item = _cursor.getString(0);
				_result.add(_item);
			}
			return _result;
		} finally
		{
			// The cursor and the acquired statement are released even when reading a row throws.
			_cursor.close();
			_statement.release();
		}
	}
}
