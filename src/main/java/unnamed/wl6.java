package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DolEntry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * The parsed payment FCI of an AID profile: a = DF name (84), b = the data objects of the FCI
 * proprietary template (A5), c = the PDOL entries the terminal is asked for, d = logger.
 */
public final class wl6 {
    // FCI template, DF name, FCI proprietary template
    public static final MChipByteArray e = MChipByteArray.of((byte) 0x6F);
    public static final MChipByteArray f = MChipByteArray.of((byte) 0x84);
    public static final MChipByteArray g = MChipByteArray.of((byte) 0xA5);
    // PDOL
    static final MChipByteArray PDOL_TAG = MChipByteArray.of("9F38");

    public MChipByteArray a;
    public AbstractMap b;
    public ArrayList<DolEntry> c;
    public Logger3 d;

    /**
     * Fills c with the PDOL entries of the FCI (9F38 in A5), then adds each extra entry whose tag
     * is not there yet. Entries with an empty tag are skipped.
     */
    public void a(final List entries) throws ParseException2 {
        final Tlv pdol = (Tlv) b.get(PDOL_TAG);
        if (pdol != null) {
            c.addAll(parseDol(pdol.value.getBytes()));
        }
        if (entries == null) {
            return;
        }
        for (final Object entry : entries) {
            final DolEntry dolEntry = (DolEntry) entry;
            if (dolEntry.getTag() == null || dolEntry.getTag().length == 0) {
                continue;
            }
            boolean present = false;
            for (final DolEntry known : c) {
                present |= MChipByteArray.of(known.getTag()).isEqual(MChipByteArray.of(dolEntry.getTag()));
            }
            if (!present) {
                c.add(dolEntry);
            }
        }
    }

    /**
     * The (tag, length) pairs of a data object list.
     */
    public static ArrayList<DolEntry> parseDol(final byte[] dol) throws ParseException2 {
        final ArrayList<DolEntry> result = new ArrayList<>();
        int offset = 0;
        while (offset < dol.length) {
            final int tagLength = Tlv.tagLength(dol, offset);
            if (tagLength < 0 || offset + tagLength >= dol.length) {
                throw new ParseException2("Malformed DOL " + MChipByteArray.of(dol));
            }
            final byte[] tag = new byte[tagLength];
            System.arraycopy(dol, offset, tag, 0, tagLength);
            offset += tagLength;
            result.add(new DolEntry(tag, dol[offset++]));
        }
        return result;
    }
}
