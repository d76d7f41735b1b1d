/*
 * Section "sequence" that sends a numeric status code and a comma-joined list of reserved item
 * ids. prepare() captures both values, and toJsonFragment() writes them as "sequence":{seq_code,
 * seq_value}. parse() can read them back from a reply, and apply() changes nothing.
 */
package app.net.request;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONException;
import org.json.JSONObject;

class SequenceRequest extends RequestSection {
    int sequenceCode;
    String sequenceValue;

    public SequenceRequest(SessionState session, boolean send, boolean receive) {
        super.init(session, "sequence", send, receive);
        this.sequenceCode = 0;
        this.sequenceValue = "";
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        if(this.isRequired()) {
            JSONObject section = json.getJSONObject(this.getSectionName());
            if(section == null) {
                return false;
            }

            // seq_code may be absent or an empty string, and both become 0; e.g. "12" becomes 12,
            // while text that is not a number throws NumberFormatException.
            int code = 0;
            if(section.has("seq_code")) {
                String codeText = section.getString("seq_code");
                if(!codeText.equals("")) {
                    code = Integer.parseInt(codeText);
                }
            }

            this.sequenceCode = code;
            // seq_value is mandatory whenever the section is required.
            this.sequenceValue = section.getString("seq_value");
        }

        return true;
    }

    @Override
    public void prepare(BaseRequest request) {
        synchronized(this) {
            // The status is read from the controller at prepare() time, so later changes to the
            // status are not sent.
            this.sequenceCode = this.appContext.getController().getStatus();
            StringBuffer buffer = new StringBuffer();
            int[] values = this.sdk.getReservedItemIds();

            // Joins the ids with commas and no spaces; e.g. {3, 8, 15} becomes "3,8,15", and an
            // empty array gives "".
            for(int i = 0; i < values.length; ++i) {
                if(i > 0) {
                    buffer.append(",");
                }

                buffer.append(values[i]);
            }

            this.sequenceValue = buffer.toString();
        }
    }

    @Override
    public String toJsonFragment() {
        StringBuffer buffer = new StringBuffer();

        try {
            JSONObject object = new JSONObject();
            buffer.append("\"");
            buffer.append("sequence");
            buffer.append("\"");
            buffer.append(":");
            // seq_code is sent as a number, although parse() reads it as text.
            object.put("seq_code", this.sequenceCode);
            object.put("seq_value", this.sequenceValue);
            buffer.append(object.toString());
        } catch (JSONException e) {
            DebugLog.error(SequenceRequest.class.getSimpleName(), "リクエストパラメーターが不正です");
            e.printStackTrace();
        }

        return buffer.toString();
    }

    @Override
    public boolean apply() {
        return true;
    }
}
