package app.storage2;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Value object for parsed record.
 */
public class ParsedRecord {
    public String payload;
    public int kind;
    public int level;
    public String name;
    public String label;
    public String extra;
    public long timestamp;

    /**
     * Factory method to create instance.
     *
     * @param raw input text
     * @return instance
     */
    public static ParsedRecord parse(String raw) {
        String payload = "";

        // The text after the first ':' is kept as payload, the part before it is parsed.
        int idx = raw.indexOf(':');
        // Without a ':' the payload stays empty and the whole text is split into fields.
        if (-1 != idx) {
            String head = raw.substring(0, idx);
            if (idx < raw.length()) {
                payload = raw.substring(idx + 1);
            }
            raw = head;
        }

        // Quoting makes '|' a literal separator rather than a regex alternation.
        String[] fields = TextUtils.split(raw, Pattern.quote("|"));

        // Fields past the sixth are ignored. Fewer than six fields, or a non-numeric kind, level
        // or timestamp, throws.
        if (fields.length < 6) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }

        ParsedRecord result = new ParsedRecord();
        result.payload = payload;
        result.kind = Integer.parseInt(fields[0]);
        result.level = Integer.parseInt(fields[1]);
        result.name = fields[2];
        result.label = fields[3];
        result.extra = fields[4];
        result.timestamp = Long.parseLong(fields[5]);

        return result;
    }

    @Override
    public String toString() {
        // The payload is not included, so the output holds only the part that came before ':'.
        return TextUtils.join("|", new Object[] {
            kind, level, name, label, extra, timestamp
        });
    }
}
