/*
 * Maps a FlagSnapshot into a FlagSnapshotProto. Each entry becomes a FlagProto carrying its name
 * and exactly one typed value, and the flags are added in entry order before the label, title,
 * timestamp and optional data are copied. A null input yields an empty built proto instead of an
 * exception. Every write to a builder's instance is preceded by copyOnWrite, and any new field
 * should follow the same pair of calls.
 */
package unnamed;

public final class ConfigRecordMapper implements MappingFunction {
    public static final ConfigRecordMapper INSTANCE = new ConfigRecordMapper();

    @Override
    public final Object apply(final Object object) {
        final FlagSnapshot message = (FlagSnapshot) object;
        final ProtoBuilder builder = FlagSnapshotProto.newBuilder();
        if (message == null)
            return (FlagSnapshotProto) builder.build();

        for (final FlagEntry entry : message.getEntries()) {
            final ProtoBuilder entryBuilder = FlagProto.newBuilder();

            final String title = entry.getName();
            entryBuilder.copyOnWrite();
            ((FlagProto) entryBuilder.instance).setName(title);

            final int valueCase = entry.getValueCase();
            // 0 means that no value type is set
            if (valueCase == 0)
                throw null;

            // valueCase is one-based, so subtracting one maps it onto these cases: 1 long, 2
            // boolean, 3 double, 4 string, 5 bytes. For valueCase 3 the switch takes case 2 and
            // copies getDoubleValue; any valueCase above 5 throws IllegalStateException.
            switch (valueCase - 1) {
                case 0:
                    final long longValue = entry.getLongValue();
                    entryBuilder.copyOnWrite();
                    ((FlagProto) entryBuilder.instance).setLongValue(longValue);
                    break;
                case 1:
                    final boolean boolValue = entry.getBoolValue();
                    entryBuilder.copyOnWrite();
                    ((FlagProto) entryBuilder.instance).setBoolValue(boolValue);
                    break;
                case 2:
                    final double doubleValue = entry.getDoubleValue();
                    entryBuilder.copyOnWrite();
                    ((FlagProto) entryBuilder.instance).setDoubleValue(doubleValue);
                    break;
                case 3:
                    final String text = entry.getStringValue();
                    entryBuilder.copyOnWrite();
                    ((FlagProto) entryBuilder.instance).setStringValue(text);
                    break;
                case 4:
                    final ByteData bytes = entry.getBytesValue();
                    entryBuilder.copyOnWrite();
                    ((FlagProto) entryBuilder.instance).setBytesValue(bytes);
                    break;
                default:
                    throw new IllegalStateException("No known flag type");
            }

            final FlagProto entryRecord = (FlagProto) entryBuilder.build();

            builder.copyOnWrite();
            ((FlagSnapshotProto) builder.instance).addFlag(entryRecord);
        }

        // Label, title and timestamp are copied unconditionally, after all the flags have been
        // added.
        final String label = message.getLabel();
        builder.copyOnWrite();
        ((FlagSnapshotProto) builder.instance).setLabel(label);

        final String title = message.getTitle();
        builder.copyOnWrite();
        ((FlagSnapshotProto) builder.instance).setTitle(title);

        final long timestamp = message.getTimestamp();
        builder.copyOnWrite();
        ((FlagSnapshotProto) builder.instance).setTimestamp(timestamp);

        // Data is copied only when present, so a snapshot without data leaves the proto field
        // unset.
        if (message.hasData()){
            final ByteData bytes = message.getData();
            builder.copyOnWrite();
            ((FlagSnapshotProto) builder.instance).setData(bytes);
        }

        return (FlagSnapshotProto) builder.build();
    }
}
