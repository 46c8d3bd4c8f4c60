package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * Forwards typed parameter writes to an Android SQLiteProgram, where positions are 1-based bind
 * indexes, and closes the program when it is closed itself.
 */
public class SqliteProgramBinder implements SqlParameterWriter {
    public final SQLiteProgram program;

    public SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void writeNull(int position) {
        this.program.bindNull(position);
    }

    @Override
    public void close() {
        this.program.close();
    }

    @Override
    public void writeString(int position, String value) {
        // SQLiteProgram.bindString rejects a null value, so a null has to be written through
        // writeNull.
        this.program.bindString(position, value);
    }

    @Override
    public void writeDouble(int position, double value) {
        this.program.bindDouble(position, value);
    }

    @Override
    public void writeLong(int position, long value) {
        this.program.bindLong(position, value);
    }

    @Override
    public void writeBytes(int position, byte[] value) {
        // SQLiteProgram.bindBlob also rejects null, so a null has to be written through writeNull.
        this.program.bindBlob(position, value);
    }
}
