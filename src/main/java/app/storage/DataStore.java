/*
 * Static helpers for the app's private files and for small value conversions. Objects go through
 * Java serialization, and text through a UTF-8 writer, into files named by a tag in Context file
 * storage. Writes flush and sync the file descriptor before closing, and reads return null when
 * the file is missing or cannot be read. encodeTypedValue and parseTypedValue are paired over a
 * one-letter tag scheme for Integer, Float, Boolean, String and Long. The remaining helpers copy
 * streams, format or parse dates in fixed patterns, bump a file's modification time and delete a
 * fixed set of saved item files.
 */
package app.storage;

import android.content.Context;

import app.display.GameScreen;

import net.arukin.unikinsdk.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DataStore {

    /**
     * Reads the encodeTypedValue format: one type tag (I, F, B, S, L), then the value text, e.g.
     * "I42" gives 42 and "F1.5" gives 1.5f, as the caller's type. An unknown tag logs and returns
     * null. An empty string throws StringIndexOutOfBoundsException; malformed numbers throw
     * NumberFormatException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseTypedValue(String value) {
        Object ret = null;
        String type = value.substring(0, 1);
        String v = value.substring(1);
        if (type.equals("I")) ret = Integer.valueOf(v);
        else if (type.equals("F")) ret = Float.valueOf(v);
        else if (type.equals("B")) {
            // Any nonzero integer reads as true, so "B2" gives true and "B0" gives false.
            ret = Integer.valueOf(v).intValue() == 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
        } else if (type.equals("S")) ret = String.valueOf(v);
        else if (type.equals("L")) ret = Long.valueOf(v);
        else DebugLog.debug("ByteBigArrayUtil ★★★未対応の形式(type:" + type + ")");
        // The cast is unchecked, so a wrong target type fails at the caller's assignment. For
        // example, String s = parseTypedValue("I5") throws ClassCastException there, not here.
        return (T) ret;
    }

    public static int copyStream(InputStream in, OutputStream out)
            throws IOException {
        int size = 4096;
        int acum = 0;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Streams that are already buffered are reused rather than wrapped again. Either way,
            // the finally block closes them, so the caller's in and out are closed when this
            // returns.
            if ((in instanceof BufferedInputStream)) bis = (BufferedInputStream)in; else {
                bis = new BufferedInputStream(in);
            }
            if ((out instanceof BufferedOutputStream)) bos = (BufferedOutputStream)out; else {
                bos = new BufferedOutputStream(out);
            }
            byte[] buf = new byte[size];
            int l;
            while (-1 != (l = bis.read(buf, 0, size))) {
                bos.write(buf, 0, l);
                // acum is an int, so a copy longer than Integer.MAX_VALUE bytes wraps to a
                // negative count.
                acum += l;
            }
            // 書き込みの失敗は呼び出し元に伝える
            bos.flush();
        } finally {
            try
            {
                // The output was flushed above, so only errors from either close are ignored.
                if (bos != null) bos.close(); 
            } catch (Exception ignored) {  }
            try {
                if (bis != null) bis.close();
            } catch (Exception ignored) {
            }
        }
        return acum;
    }

    public static String encodeTypedValue(Object value)
    {
        String retStr = "";
        // Matches on the exact class name. Any other type, such as Double, logs and returns null,
        // and a null value throws NullPointerException here.
        String cname = value.getClass().getName();
        if (cname.equals("java.lang.Integer")) {
            Integer iv = (Integer)value;
            retStr = "I" + Integer.toString(iv.intValue());
        } else if (cname.equals("java.lang.Float")) {
            Float iv = (Float)value;
            retStr = "F" + Float.toString(iv.floatValue());
        } else if (cname.equals("java.lang.Boolean")) {
            boolean iv = ((Boolean)value).booleanValue();
            // Written as 1 or 0 to match what parseTypedValue reads back.
            retStr = "B" + (iv ? "1" : "0");
        } else if (cname.equals("java.lang.String")) {
            String iv = (String)value;
            retStr = "S" + iv;
        } else if (cname.equals("java.lang.Long")) {
            Long iv = (Long)value;
            retStr = "L" + Long.toString(iv.longValue());
        } else {
            DebugLog.debug("ByteBigArrayUtil ★★★未対応の形式(" + cname + ")");
            retStr = null;
        }
        return retStr;
    }

    public static String formatAfterHours(Calendar calendar, int add) {
        // Adds hours and changes the caller's calendar; e.g. 22:30 plus 3 gives 01:30 the next
        // day.
        calendar.add(Calendar.HOUR, add);
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. It formats in the default time zone, not the calendar's own.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.JAPAN);
        return fmt.format(calendar.getTime());
    }

    public static Date parseDateTime(String dateStr) {
        Date ret = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
            // The pattern requires seconds, so text without them raises ParseException, which is
            // printed and gives null. parse may stop before the end of the string, so trailing
            // text is ignored.
            ret = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void clearSavedData(Context context)
    {
        // Three prefixes times slots 0 to 3 give twelve files, plus direction.dat. Deleting a tag
        // that has no file has no effect.
        for (int i = 0; i < 4; i++) {
            deleteData(context, "useitem" + i);
            deleteData(context, "reserveitem" + i);
            deleteData(context, "decideitem" + i);
        }
        deleteData(context, "direction.dat");
    }

    /**
     * Context.MODE_PRIVATE replaces any existing file. The object must be Serializable; any
     * failure is only printed and the method returns normally.
     */
    public static void saveObject(Context context, Object data, String tag) {
        FileOutputStream out = null;
        ObjectOutputStream oout = null;
        try {
            out = context.openFileOutput(tag, Context.MODE_PRIVATE);
            oout = new ObjectOutputStream(out);
            oout.writeObject(data);
            oout.flush();
            // Forces the written bytes to storage before the streams are closed.
            out.getFD().sync();
            oout.close();
            // closeQuietly repeats these closes, so a stream is still released when an exception
            // skips this line; errors from closing again are ignored.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(oout, out);
        }
    }

    public static void logFileTimestamp(Context context, String filePath)
    {
        String str = context.getFilesDir().getPath();
        // Resolves the tag relative to the app's private files directory, the same place
        // openFileOutput writes.
        File f = new File(str + "/" + filePath);
        if (f.exists()) {
            long t = f.lastModified();
            GameScreen.logDebug("FileName:" + filePath + 
                    "\n更新前タイムスタンプ:" + 
                    t);
            // Moves the timestamp forward one second. The result of setLastModified is not
            // checked, so the second log shows whatever time the file really has.
            f.setLastModified(t + 1000L);

            GameScreen.logDebug("FileName:" + filePath + 
                    "\n更新後タイムスタンプ:" + 
                    f.lastModified());
        } else {
            GameScreen.logDebug("Exists False FileName:" + filePath);
        }
    }

    public static void saveText(Context context, String str, String tag) {
        FileOutputStream out = null;
        try
        {
            out = context.openFileOutput(tag, Context.MODE_PRIVATE);
            // Text is written as UTF-8.
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            pw.append(str);
            pw.flush();
            out.getFD().sync();
            pw.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        // Logged whether or not the write succeeded.
        GameScreen.logDebug("tag:" + tag);
    }

    public static void deleteData(Context context, String tag) {
        // deleteFile's boolean result is discarded, so a missing file and a successful delete look
        // the same to callers.
        context.deleteFile(tag);
        GameScreen.logDebug("DeleteData Name:" + tag);
    }

    public static Object loadObject(Context context, String tag) {
        FileInputStream in = null;
        ObjectInputStream oin = null;
        Object result = null;
        // A missing file gives null without a trace. Other failures, such as
        // ClassNotFoundException for a class that is no longer present, are printed and also give
        // null.
        try {
            in = context.openFileInput(tag);
            oin = new ObjectInputStream(in);
            result = oin.readObject();
            in.close();
            oin.close();
        }
        catch (FileNotFoundException e) {
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(oin, in);
        }
        return result;
    }

    public static String loadText(Context context, String tag)
    {
        FileInputStream in = null;
        byte[] buf = null;
        String result = null;
        try {
            in = context.openFileInput(tag);
            // The buffer is sized from available(), and a single read fills it.
            buf = new byte[in.available()];
            in.read(buf);
            // Decodes with the platform default charset, which is UTF-8 on Android and so matches
            // saveText.
            result = new String(buf);
            in.close();
        }
        catch (FileNotFoundException e) {
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return result;
    }

    /**
     * エラー時にも開いたストリームを閉じる (閉じ済み・nullは無視)
     */
    private static void closeQuietly(java.io.Closeable... streams) {
        // Callers pass the outer wrapper before the raw stream, so the wrapper closes first. A
        // failure closing one stream does not stop the next.
        for (java.io.Closeable c : streams) {
            try {
                if (c != null) c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
