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
    String[] names = { "---", "---", "---", "---", "---" };
    int[] scores = new int[5];
    // A pending record, name::score::region::, that save() enters in the table.
    String pending;
    // 1 once Race is unlocked.
    int raceUnlocked;

    public ScoreStore() {
        try {
            final RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // An empty store keeps the dashes, zero scores and a locked Race. Record 1 holds the
            // unlock int, then five name and score pairs, in the order save() writes them.
            if (rs.getNumRecords() > 0) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                this.raceUnlocked = in.readInt();
                for (int i = 0; i < 5; ++i) {
                    this.names[i] = in.readUTF();
                    this.scores[i] = in.readInt();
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
    public final void save() {
        if (this.pending != null) {
            // pending must hold a name, "::", a decimal score and another "::". What follows the
            // second separator is never read.
            final int nameEnd = this.pending.indexOf("::");
            final String name = this.pending.substring(0, nameEnd);
            final int score = Integer.parseInt(this.pending.substring(nameEnd + 2, this.pending.indexOf("::", nameEnd + 2)));
            this.pending = null;
            for (int i = 0; i < 5; ++i) {
                // The comparison is strict, so a score equal to an entry goes below it. A score
                // that beats none of the five is dropped.
                if (score > this.scores[i]) {
                    // Entries shift from the bottom up, so each one moves before it is
                    // overwritten. The fifth falls out.
                    for (int j = 4; j > i; --j) {
                        this.names[j] = this.names[j - 1];
                        this.scores[j] = this.scores[j - 1];
                    }
                    this.names[i] = name;
                    this.scores[i] = score;
                    break;
                }
            }
        }
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.raceUnlocked);
            for (int i = 0; i < 5; ++i) {
                out.writeUTF(this.names[i]);
                out.writeInt(this.scores[i]);
            }
            final byte[] record = bytes.toByteArray();
            final RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // The first save adds record 1 and later saves overwrite it, so the store only ever
            // holds one record.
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
