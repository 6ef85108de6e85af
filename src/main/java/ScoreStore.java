import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top-five table and the Race unlock flag, kept in one RMS record.
 */
public final class ScoreStore
{
    private static final String STORE = "DareDevilScores";
    // Names and scores of the top five, highest first.
    String[] a = { "---", "---", "---", "---", "---" };
    int[] b = new int[5];
    // A pending record, name::score::region::, that a() enters in the table.
    String c;
    // 1 once Race is unlocked.
    int d;

    public ScoreStore() {
        try {
            final RecordStore rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() > 0) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                this.d = in.readInt();
                for (int i = 0; i < 5; ++i) {
                    this.a[i] = in.readUTF();
                    this.b[i] = in.readInt();
                }
            }
            rs.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters the pending record in score order, dropping the sixth, then saves the table and the
     * unlock flag.
     */
    public final void a() {
        if (this.c != null) {
            final int nameEnd = this.c.indexOf("::");
            final String name = this.c.substring(0, nameEnd);
            final int score = Integer.parseInt(this.c.substring(nameEnd + 2, this.c.indexOf("::", nameEnd + 2)));
            this.c = null;
            for (int i = 0; i < 5; ++i) {
                if (score > this.b[i]) {
                    for (int j = 4; j > i; --j) {
                        this.a[j] = this.a[j - 1];
                        this.b[j] = this.b[j - 1];
                    }
                    this.a[i] = name;
                    this.b[i] = score;
                    break;
                }
            }
        }
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.d);
            for (int i = 0; i < 5; ++i) {
                out.writeUTF(this.a[i]);
                out.writeInt(this.b[i]);
            }
            final byte[] record = bytes.toByteArray();
            final RecordStore rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(record, 0, record.length);
            }
            else {
                rs.setRecord(1, record, 0, record.length);
            }
            rs.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
