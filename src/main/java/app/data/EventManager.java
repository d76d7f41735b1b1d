/*
 * Interprets a table of condition-and-command records against game state: works, achievements,
 * 1-based evaluation items, a base point counter, control codes and the calculation items in a
 * GameData. runEvent fetches a record, tests its condition, runs executeCommand when it holds and
 * follows the then or else index. runAllRules runs the flag events, then for each rule its target
 * events, a copy of evaluation values into calculation items and type-specific checks that queue
 * notices. Setters must install the arrays and GameData before events run. load, toJson,
 * captureState and restoreState move the same state to and from JSON and a ResultState.
 */
package app.data;

import java.util.ArrayList;

import app.SessionState;
import app.LordeTroSdk;
import app.content.TextState;
import app.format.Formatting;
import app.info.AppConstants;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventManager {

    public int eventId;
	/**
	 * Supplies the game mode read by isActive, the data manager that queues display text for
	 * opcode 8 and showNotice, and finishAndReturn for opcode 10.
	 */
	private LordeTroSdk sdk = null;
	/**
	 * Session object, read for the event id recorded in snapshots and for the controller that
	 * shows the error dialogs of opcodes 11 and 12.
	 */
	private SessionState app = null;
    /**
     * Holds only the base part of the point total; getTotalPoint adds calcs.sumPoints() when calcs
     * is set, and opcodes 71 to 99 change only this field. Example: point 5 with sumPoints 30
     * gives a total of 35.
     */
    private int point = 0;                     		   // ゲーム内で使用するポイント数
    private int startPoint = 0;                        // 初期ポイント
    private int startPointMax = 0;                     // 最大ポイント数
    /**
     * Set true by the constructor and cleared after the first type-3 notice; nothing in this class
     * sets it true again, so that notice appears at most once per instance.
     */
    private boolean noticePending = true;              // 保存の通知がまだ行われていないか
    private EventInfo host = null;                     // イベント情報
    /**
     * Indexed 0-based directly by command and condition arguments; getIndex and setIndex hold each
     * work's value.
     */
    private Work works[] = null;                       // 現在のワーク状態
    /**
     * Indexed 0-based by condition types 3 to 5, by opcode 7 and by the achieveIds of rules of
     * type 7 and 8.
     */
    private QuestItem achieves[] = null;               // 現在の達成条件の状態
    /**
     * A rule's position i also selects calcs.getMeasureTargets(i) and calcs.getMeasureIds(i), so
     * this array and the GameData lists must stay aligned by index.
     */
    private MeasureDefinition rules[] = null;          // 評価条件の設定
    /**
     * Raw list of boxed Integer codes; duplicates are kept, and lookup is by value through
     * indexOf.
     */
    private ArrayList controlCodes = null;             // 制御コードのリスト
    /**
     * May be null; runAllRules then stops after the active check, getTotalPoint counts only point,
     * and load ignores calculation data.
     */
    private GameData calcs = null;                     // 計算・評価エリア
    /**
     * Accessed 1-based through getEvalItem and setEvalValue, so item 1 is element 0 and item 0
     * throws ArrayIndexOutOfBoundsException.
     */
    private PairEntry evalItems[] = null;              // 現在の評価項目
    /**
     * Created lazily by captureState; getSnapshot returns null until the first capture.
     */
    private ResultState snapshot;                      // 保存用の状態

    /**
     * デバック用
     * 処理前の値、引数、処理後の値を追記する
     */
    private void appendDetail(StringBuffer buf, int value, int op, int res){
        // Produces text such as 内容【4】【1】=5 for a value of 4 raised by 1 to 5; only the debug log
        // reads the buffer.
        buf.append("内容");
        buf.append("【").append(value).append("】");
        buf.append("【").append(op).append("】");
        buf.append("=").append(res);
    }

    /**
     * デバック用
     * 2つの値を追記する
     */
    private void appendDetailText(StringBuffer buf, String left, String op){
        // A null argument is appended by StringBuffer as the text null, so a call with two nulls
        // adds 内容【null】【null】 to the log line.
        buf.append("内容");
        buf.append("【").append(left).append("】");
        buf.append("【").append(op).append("】");
    }

	/**
	 * イベント条件を判定し、結果に応じて処理と次のイベントを実行する
	 * 
	 * @param id
	 *            イベントID
	 */
    public void runEvent(int id) {
        // calcs must be set before runEvent is called directly, since it is read here without a
        // check; runAllRules guards that. When getProgram returns null the method returns without
        // logging or running anything.
        EventCommand cmd = calcs.getProgram(id);
        if (cmd != null) {
            // condition chooses both the operands and the operator. From 6 upward each block of
            // six codes applies >, >=, <, <=, ==, != in that order to one operand pair, so code 26
            // is the third operator of the work-versus-number block: works[left] holding 3 with
            // right 5 gives 3 < 5, true.
            int type = cmd.condition;
            int left = cmd.valueA;
            int right = cmd.valueB;
            // Collects the condition code and raw operands for a single debug line written after
            // the switch.
            StringBuffer buf = new StringBuffer();
            buf.append("イベント条件 (").append(type).append(")(")
                    .append(left).append(",").append(right).append(")");
            boolean result = false;
            switch (type) {
            case 0:
                break;
            case 1:
                // Type 1 is unconditional: the command always runs and the chain always continues
                // through thenIndex.
                result = true;
                break;
            case 2:
                // Membership test on controlCodes, filled by addControlCode and emptied by
                // clearControlCodes; left is the code value itself, not an index.
                appendDetailText(buf, Boolean.toString(hasControlCode(left)), null);
                result = hasControlCode(left);
                break;
            case 3:
                // Types 3 to 5 read achieves[left].getTotal() with left 0-based: 3 needs a total
                // above zero, 4 needs at least right, 5 needs exactly zero. Example: total 2 with
                // right 3 makes type 3 true and type 4 false.
                appendDetailText(buf, Integer.toString(achieves[left].getTotal()), null);
                result = achieves[left].getTotal() > 0;
                break;
            case 4:
                appendDetailText(buf, Integer.toString(achieves[left].getTotal()), Integer.toString(right));
                result = achieves[left].getTotal() >= right;
                break;
            case 5:
                appendDetailText(buf, Integer.toString(achieves[left].getTotal()), null);
                result = achieves[left].getTotal() == 0;
                break;
            // ----評価項目と数値----
            case 6:
                // Blocks 6 to 23 reach evaluation items through getEvalItem, so an item operand is
                // 1-based here, while work operands in 18 to 35 are 0-based.
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(right));
                result = getEvalItem(left).extra > right;
                break;
            case 7:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(right));
                result = getEvalItem(left).extra >= right;
                break;
            case 8:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(right));
                result = getEvalItem(left).extra < right;
                break;
            case 9:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(right));
                result = getEvalItem(left).extra <= right;
                break;
            case 10:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(right));
                result = getEvalItem(left).extra == right;
                break;
            case 11:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(right));
                result = getEvalItem(left).extra != right;
                break;
            // ----評価項目と評価項目----
            case 12:
                // Both operands are evaluation items: left item holding 7 and right item holding 7
                // make code 16 true and code 17 false.
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(getEvalItem(right).extra));
                result = getEvalItem(left).extra > getEvalItem(right).extra;
                break;
            case 13:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(getEvalItem(right).extra));
                result = getEvalItem(left).extra >= getEvalItem(right).extra;
                break;
            case 14:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(getEvalItem(right).extra));
                result = getEvalItem(left).extra < getEvalItem(right).extra;
                break;
            case 15:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(getEvalItem(right).extra));
                result = getEvalItem(left).extra <= getEvalItem(right).extra;
                break;
            case 16:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(getEvalItem(right).extra));
                result = getEvalItem(left).extra == getEvalItem(right).extra;
                break;
            case 17:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(getEvalItem(right).extra));
                result = getEvalItem(left).extra != getEvalItem(right).extra;
                break;
            // ----評価項目とワーク----
            case 18:
                // right is a 0-based work index while left is a 1-based evaluation item, so the
                // same number names different slots on each side.
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(works[right].getIndex()));
                result = getEvalItem(left).extra > works[right].getIndex();
                break;
            case 19:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(works[right].getIndex()));
                result = getEvalItem(left).extra >= works[right].getIndex();
                break;
            case 20:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(works[right].getIndex()));
                result = getEvalItem(left).extra < works[right].getIndex();
                break;
            case 21:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(works[right].getIndex()));
                result = getEvalItem(left).extra <= works[right].getIndex();
                break;
            case 22:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(works[right].getIndex()));
                result = getEvalItem(left).extra == works[right].getIndex();
                break;
            case 23:
                appendDetailText(buf, Integer.toString(getEvalItem(left).extra), Integer.toString(works[right].getIndex()));
                result = getEvalItem(left).extra != works[right].getIndex();
                break;
            // ----ワークと数値----
            case 24:
                // Work-against-number block; right is the literal compared with
                // works[left].getIndex().
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(right));
                result = works[left].getIndex() > right;
                break;
            case 25:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(right));
                result = works[left].getIndex() >= right;
                break;
            case 26:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(right));
                result = works[left].getIndex() < right;
                break;
            case 27:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(right));
                result = works[left].getIndex() <= right;
                break;
            case 28:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(right));
                result = works[left].getIndex() == right;
                break;
            case 29:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(right));
                result = works[left].getIndex() != right;
                break;
            // ----ワークとワーク----
            case 30:
                // Both sides are work values, each selected by a 0-based index; left equal to
                // right makes 31, 33 and 34 true.
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(works[right].getIndex()));
                result = works[left].getIndex() > works[right].getIndex();
                break;
            case 31:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(works[right].getIndex()));
                result = works[left].getIndex() >= works[right].getIndex();
                break;
            case 32:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(works[right].getIndex()));
                result = works[left].getIndex() < works[right].getIndex();
                break;
            case 33:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(works[right].getIndex()));
                result = works[left].getIndex() <= works[right].getIndex();
                break;
            case 34:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(works[right].getIndex()));
                result = works[left].getIndex() == works[right].getIndex();
                break;
            case 35:
                appendDetailText(buf, Integer.toString(works[left].getIndex()), Integer.toString(works[right].getIndex()));
                result = works[left].getIndex() != works[right].getIndex();
                break;
            // ----ポイントと数値----
            case 36:
                // Point comparisons use getTotalPoint, which includes calcs.sumPoints(), not only
                // the field point that opcodes 71 to 99 change. With point 5 and sumPoints 30,
                // code 36 with right 30 is true because 35 > 30.
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(right));
                result = getTotalPoint() > right;
                break;
            case 37:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(right));
                result = getTotalPoint() >= right;
                break;
            case 38:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(right));
                result = getTotalPoint() < right;
                break;
            case 39:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(right));
                result = getTotalPoint() <= right;
                break;
            case 40:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(right));
                result = getTotalPoint() == right;
                break;
            case 41:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(right));
                result = getTotalPoint() != right;
                break;
            // ----ポイントと評価項目----
            case 42:
                // right picks a 1-based evaluation item whose extra is compared with the total
                // points.
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(getEvalItem(right).extra));
                result = getTotalPoint() > getEvalItem(right).extra;
                break;
            case 43:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(getEvalItem(right).extra));
                result = getTotalPoint() >= getEvalItem(right).extra;
                break;
            case 44:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(getEvalItem(right).extra));
                result = getTotalPoint() < getEvalItem(right).extra;
                break;
            case 45:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(getEvalItem(right).extra));
                result = getTotalPoint() <= getEvalItem(right).extra;
                break;
            case 46:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(getEvalItem(right).extra));
                result = getTotalPoint() == getEvalItem(right).extra;
                break;
            case 47:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(getEvalItem(right).extra));
                result = getTotalPoint() != getEvalItem(right).extra;
                break;
            // ----ポイントとワーク----
            case 48:
                // right picks a 0-based work whose value is compared with the total points.
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(works[right].getIndex()));
                result = getTotalPoint() > works[right].getIndex();
                break;
            case 49:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(works[right].getIndex()));
                result = getTotalPoint() >= works[right].getIndex();
                break;
            case 50:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(works[right].getIndex()));
                result = getTotalPoint() < works[right].getIndex();
                break;
            case 51:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(works[right].getIndex()));
                result = getTotalPoint() <= works[right].getIndex();
                break;
            case 52:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(works[right].getIndex()));
                result = getTotalPoint() == works[right].getIndex();
                break;
            case 53:
                appendDetailText(buf, Integer.toString(getTotalPoint()), Integer.toString(works[right].getIndex()));
                result = getTotalPoint() != works[right].getIndex();
                break;
            // ----計算の合計値と数値----
            case 54:
                // The log shows Formatting.formatPrimaryValue while the test reads
                // calcs.getCalculate(left).getTotal(); left is passed to getCalculate rather than
                // used as an array index.
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getTotal() > right;
                break;
            case 55:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getTotal() >= right;
                break;
            case 56:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getTotal() < right;
                break;
            case 57:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getTotal() <= right;
                break;
            case 58:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getTotal() == right;
                break;
            case 59:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getTotal() != right;
                break;
            // ----計算の合計値とワーク----
            case 60:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getTotal() > works[right].getIndex();
                break;
            case 61:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getTotal() >= works[right].getIndex();
                break;
            case 62:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getTotal() < works[right].getIndex();
                break;
            case 63:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getTotal() <= works[right].getIndex();
                break;
            case 64:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getTotal() == works[right].getIndex();
                break;
            case 65:
                appendDetailText(buf, Formatting.formatPrimaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getTotal() != works[right].getIndex();
                break;
            // ----計算の最大値と数値----
            case 66:
                // Codes 66 to 77 compare getPeak instead of getTotal, logged through
                // formatSecondaryValue, with the same operator order as the other blocks.
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getPeak() > right;
                break;
            case 67:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getPeak() >= right;
                break;
            case 68:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getPeak() < right;
                break;
            case 69:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getPeak() <= right;
                break;
            case 70:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getPeak() == right;
                break;
            case 71:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(right));
                result = calcs.getCalculate(left).getPeak() != right;
                break;
            // ----計算の最大値とワーク----
            case 72:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getPeak() > works[right].getIndex();
                break;
            case 73:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getPeak() >= works[right].getIndex();
                break;
            case 74:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getPeak() < works[right].getIndex();
                break;
            case 75:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getPeak() <= works[right].getIndex();
                break;
            case 76:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getPeak() == works[right].getIndex();
                break;
            case 77:
                appendDetailText(buf, Formatting.formatSecondaryValue(calcs, left), Integer.toString(works[right].getIndex()));
                result = calcs.getCalculate(left).getPeak() != works[right].getIndex();
                break;
            default:
                DebugLog.debug("イベント処理 ★★★★★★★★★★★★★★★");
                DebugLog.debug("イベント処理 ★★★想定外の処理IDです。(id)");
                DebugLog.debug("イベント処理 ★★★★★★★★★★★★★★★");
                break;
            }
            // One debug line per evaluated record, written before executeCommand, so the command's
            // own log line comes after it.
            DebugLog.debug(buf.append(" 結果:" + result).toString());
            // 判定結果に応じて次に実行するイベント
            int next;
            // The command runs only when the condition holds, and the chain then follows thenIndex.
            // Otherwise it follows elseIndex. Condition type 0 and unknown types leave result
            // false, so they take the false branch without executing anything.
            if (result) {
                executeCommand(cmd);
                next = cmd.thenIndex;
            } else {
                next = cmd.elseIndex;
            }
            // A next index of 0 or below ends the chain; otherwise the call recurses, so each step
            // of a chain adds a stack frame and every later command finishes before this call
            // returns.
            if (next > 0) {
                runEvent(next);
            }
        }
    }

	/**
	 * フラグ対象のイベントと評価条件を処理する
	 */
    public void runAllRules() {
		// Outside game mode 1 the pass does nothing at all, flag events included.
		if (!isActive()) {    // アクティブか?
			return;
		}

		// 対象のアプリか
		if (calcs == null) {
			DebugLog.debug("イベント対象のアプリではない");
			return;
		}

        // Flag events all run before any rule, so their command effects are visible to every
        // rule's checks in the same pass.
        int flags[] = calcs.getFlagIds();
        if (flags != null) {
            for (int i = 0; i < flags.length; i++) {
            	runEvent(flags[i]);
            }
        }

        if (rules != null) {
            for (int i = 0; i < rules.length; i++) {
                // Rule i's target events run before the copy below, so values they write into
                // evaluation items reach the calculation items in this pass.
                int rule1[] = calcs.getMeasureTargets(i);
                int rule2[] = calcs.getMeasureIds(i);
                if (rule1 != null) {
                    for (int j = 0; j < rule1.length; j++) {
                    	DebugLog.debug(Formatting.startBuilder("Script処理開始[")
                                .append(rule1[j])
                                .append("]")
                                .toString());
                    	runEvent(rule1[j]);
                    }
                }
                if (rule2 != null) {
                    for (int j = 0; j < rule2.length; j++) { // 評価項目の値を計算に転記
                        CalcItem calc = calcs.getCalculate(rule2[j]);
                        if (calc != null) {
                            // Each calculation item takes the extra of the evaluation item whose
                            // 1-based number is calc.getNo(); an id for which getCalculate returns
                            // null is skipped.
                            calc.updateValue(getEvalItem(calc.getNo()).extra);
                        }
                    }
                }
                // The same measure-id list is read again for the rule-type checks that follow.
                int cs1[] = calcs.getMeasureIds(i);
                int as[] = rules[i].achieveIds;
                // Rule types 1 and 3 share one branch, 6 and 9 each check one stored slot, 7 and 8
                // share the achievement branch; any other type does nothing after the copy.
                switch (rules[i].typeId) {
                case 3:
                case 1:
                    if (cs1 != null) {
                        int total = 0;  // 合計値
                        for (int k = 0; k < cs1.length; k++) {
                            CalcItem cs2 = calcs.getCalculate(cs1[k]);
                            DebugLog.debug("ポップアップ判定(" + k + "):cID:" + cs1[k] + " val:" + cs2.getValue());
                            // Every id in the list must resolve through getCalculate, since the
                            // result is dereferenced here. A type-1 notice is queued for each item
                            // that isBelowLimit accepts for slot 0, after limit slot 0 is set to
                            // the current value.
                            if (cs2.isBelowLimit(0, cs2.getValue())) {
                                cs2.setLimitSlot(0, cs2.getValue());
                                showNotice(1, cs1[k]);
                            }
                            // Sums the current values of all listed items, including those that
                            // raised no notice. Example: values 10, 20 and 5 give 35; for type 3
                            // with startPointMax 30 that raises the maximum to 35.
                            total += cs2.getValue();
                        }
                        // 種類3の場合のみ、最大値を判定して保存
                        if ((rules[i].typeId == 3) &&
                        		(total > startPointMax)){

                            // 最大値の保存
                        	startPointMax = total;
                        	// 通知は最初の一回のみ
                        	if(noticePending)
                        	{
                        		// showNotice type 3 reads startPointMax, which was raised just
                        		// above, so the notice shows the new maximum.
                        		showNotice(3, total);
                    			noticePending = false;
                        	}
                        }
                    }
                    break;
                // 最大値の保存
                case 6:
                    if (cs1 != null) {
                        for (int k = 0; k < cs1.length; k++) {
                            CalcItem cs2 = calcs.getCalculate(cs1[k]);
                            // Type 6 needs the value above slot 1 and accepted by isBelowLimit for
                            // slot 1; it then stores the value in slot 1 and in limit slot 1
                            // before the notice. Example: slot 1 holding 12 and value 15 stores
                            // 15, while value 12 does nothing.
                            if (cs2.getValue() > cs2.getSlot(1)
                                && cs2.isBelowLimit(1,
                                                    cs2.getValue())) {
                                cs2.setSlot(1, cs2.getValue());
                                cs2.setLimitSlot(1, cs2.getValue());
                                showNotice(6, cs1[k]);
                            }
                        }
                    }
                    break;
                case 9:
                    if (cs1 != null) {
                        for (int k = 0; k < cs1.length; k++) {
                            CalcItem cs2 = calcs.getCalculate(cs1[k]);
                            // Type 9 compares against slot 0 but, unlike type 6, updates only
                            // limit slot 0 and leaves slot 0 as it was.
                            if (cs2.getValue() > cs2.getSlot(0)
                                && cs2.isBelowLimit(0,
                                                    cs2.getValue())) {
                                cs2.setLimitSlot(0, cs2.getValue());
                                showNotice(9, cs1[k]);
                            }
                        }
                    }
                    break;
                case 7:
                case 8:
                    if (as != null) {
                        for (int k = 0; k < as.length; k++) {
                            QuestItem ac2 = achieves[as[k]];
                            // Each done achievement gets one notice with the rule's own type, 7 or
                            // 8, then its done flag is cleared, so opcode 7 must set it again
                            // before another notice for it.
                            if (ac2.isDone()) {
                            	showNotice(rules[i].typeId, as[k]);
                                ac2.setDone(false);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

	/**
	 * 評価項目をセットする
	 * 
	 * @param item
	 *            項目
	 * @param value
	 *            値
	 */
    public void setEvalValue(int item, int value) {
		// Values are ignored outside game mode 1.
		if (!isActive()) {
			return;
		}

		DebugLog.debug("評価項目のセット:" + item + " val:" + value);   // 項目
        // item is 1-based, as in getEvalItem; item 0 or any number past the array length throws
        // ArrayIndexOutOfBoundsException.
        PairEntry ev = evalItems[item - 1];
        // ev.updateMode picks the mode. Modes 0, 2 and 3 overwrite, and mode 1 keeps the highest
        // value seen: extra 5 with value 3 stays 5, and with value 8 becomes 8. Any other mode
        // ignores the value.
        switch (ev.updateMode) {
        case 0:
            ev.extra = value;
            break;
        case 1:
            if (value > ev.extra) {
                ev.extra = value;
            }
            break;
        case 2:
        case 3:
        	ev.extra = value;
        	break;
        }
    }

    public EventManager(SessionState sessionState) {
        // Only the session and sdk are set here; works, achievements, rules, evaluation items and
        // calcs stay null until their setters run, and code that indexes them throws
        // NullPointerException before then.
        app = sessionState;
        sdk = sessionState.getSdk();
        controlCodes = new ArrayList();
        noticePending = true;
    }

    /**
     * x and y are the command's arguments. 【x】 and 【y】 insert them as numbers, 【hx】 and 【hy】
     * insert the extra of evaluation item x or y, 【wx】 and 【wy】 the value of work x or y, and 【p】
     * the total points.
     */
    public String expandPlaceholders(String s, int x, int y) {
        int dx = x;
        int dy = y;
        // 0:数値,1:評価項目,2:ワーク,3:合計ポイント
        String[] pmStrings = new String[] {
            "【x】", "【y】", "【hx】", "【hy】", "【wx】", "【wy】", "【p】"
        };
        // Row j pairs with pmStrings[j]: column 0 is the kind from the comment above and column 1
        // the number, evaluation item or work index it uses.
        int[][] pmValues = new int[][] {
            {
                0, dx
            },
            {
                0, dy
            },
            {
                1, dx
            }, {
                1, dy
            }, {
                2, dx
            }, {
                2, dy
            }, {
                3, 0
            }, {
                3, 0
            }
        };
        // Full-width tokens are normalized first so both spellings reach the same substitution;
        // String.replace changes every occurrence, not only the first.
        s = s.replace("【ｘ】", pmStrings[0]);
        s = s.replace("【ｙ】", pmStrings[1]);
        s = s.replace("【ｈｘ】", pmStrings[2]);
        s = s.replace("【ｈｙ】", pmStrings[3]);
        s = s.replace("【ｗｘ】", pmStrings[4]);
        s = s.replace("【ｗｙ】", pmStrings[5]);
        s = s.replace("【ｐ】", pmStrings[6]);
        for (int j = 0; j < pmStrings.length; j++) {
            // Values are looked up only for tokens present, so a message without 【hx】 never reads
            // evaluation item x, and an x of 0 is harmless there. 【x】 cannot match inside 【hx】
            // because the bracket must come directly before x. Example: 【x】回 with x 5 becomes 5回.
            if (s.indexOf(pmStrings[j]) != -1) {
                int x2;
                switch (pmValues[j][0]) {
                case 0:
                    x2 = pmValues[j][1];
                    break;
                case 1:
                    x2 = getEvalItem(pmValues[j][1]).extra;
                    break;
                case 2:
                    x2 = works[pmValues[j][1]].getIndex();
                    break;
                case 3:
                    x2 = getTotalPoint();
                    break;
                default:
                    continue;
                }
                s = s.replace(pmStrings[j], Integer.toString(x2));
            }
        }
        return s;
    }

	/**
	 * 現在の状態をスナップショットに保存する
	 */
    public void captureState() {

    	// The same snapshot object is reused, so each capture writes into the object returned by
    	// getSnapshot.
    	if (null == snapshot) {
    		snapshot = new ResultState();
    	}

    	// Records the session's event id, then the manager itself, then work values and
    	// achievement totals; peaks are captured only when calcs is set.
    	snapshot.setMode(app.getEventId());
    	snapshot.applyProgram(this);
    	snapshot.computeSums(works);
    	snapshot.computeTotals(achieves);

    	if (null != calcs) {
    		snapshot.computePeaks(calcs.getCalculates());
    	}
    }

    /**
     * 設定された評価対象に変更する
     * @param inTarget 評価対象
     */
    public void setCalcs(GameData inTarget) {
        // Replacing calcs also changes what getTotalPoint, condition codes 54 to 77 and opcodes
        // 100 to 117 read; null turns the rule pass off.
        calcs = inTarget;
    }

    /**
     * 保存していたスナップショットで状態を回復する
     * @param state 状態の保持クラス
     */
	public void restoreState(ResultState state) {

		// A null state leaves everything unchanged.
		if (null == state) {
			return;
		}

		// Each part is restored only when both the current array and the saved data exist. sums is
		// copied from index 0, so it must be no longer than works; shorter data leaves the later
		// works untouched.
		if ((null != works) && (state.hasSums())) {

			int[] sums = state.getSums();

			for (int i = 0; i < sums.length; i++) {
				works[i].setIndex(sums[i]);
			}
		}

		// Totals go back through setBase, aligned by index with achieves and under the same length
		// rule as the sums.
		if ((null != achieves) && (state.hasTotals())) {

			int[] totals = state.getTotals();

			for (int i = 0; i < totals.length; i++) {
				achieves[i].setBase(totals[i]);
			}
		}

		if ((null != calcs) && (state.hasAchieved())) {

			// This local array shadows the field, which is why the field is reached as this.calcs.
			CalcItem[] calcs = this.calcs.getCalculates();

			if (null != calcs) {

				int[] achieveds = state.getAchieved();

				// Saved values come in pairs per calculation item: even positions go to slot 0 and
				// odd ones to slot 1, limit slot 0 is reset to 0 and limit slot 1 gets the slot 1
				// value. Example: {10, 4, 7, 2} gives item 0 slots 10 and 4, item 1 slots 7 and 2.
				for (int i = 0, j = 0; i < achieveds.length; i += 2, j++) {
					calcs[j].setSlot(0, achieveds[i]);
					calcs[j].setSlot(1, achieveds[i + 1]);
					calcs[j].setLimitSlot(0, 0);
					calcs[j].setLimitSlot(1, achieveds[i + 1]);
				}
			}
		}
	}

	/**
	 * イベント情報をセットする
	 * 
	 * @param inHost
	 *            対象のイベント情報
	 */
    public void setHost(EventInfo inHost) {
        // Stored only for getHost; nothing else in this class reads it.
        host = inHost;
    }

	/**
	 * イベントコードより処理を行う
	 * 
	 * @param cmd
	 *            イベントの動作
	 */
    public void executeCommand(EventCommand cmd) {
        // Opcodes form blocks: 0 to 12 control and display, 13 to 41 evaluation items, 42 to 70
        // works, 71 to 99 the base point, 100 to 117 works with calculation items. In each
        // arithmetic block the operand kinds run number, evaluation item, work, and each kind
        // applies +, -, *, /, assign, &, |, ~, ^; the number kinds start with increment and
        // decrement.
        int opcode = cmd.command;
        int arg1 = cmd.x;
        int arg2 = cmd.y;
		StringBuffer buf = new StringBuffer();
		buf.append("イベント処理 (").append(opcode).append(")").append("(")
				.append(arg1).append(",").append(arg2).append(")");
        switch (opcode) {
        // Opcodes 0 to 2 only log an empty detail; 3, 4 and 9 log that they are unavailable; 5 and
        // 6 add nothing to the log line.
        case 0:
        case 1:
        case 2:
            appendDetailText(buf, null, null);
            break;
        case 3:
        case 4:
            DebugLog.debug("イベント処理 使用不可(" + opcode + ")");
            break;
        case 5:
        case 6:
            break;
        case 7: {
            // Opcode 7 acts only while the achievement is unfinished: it sets the done flag that
            // runAllRules turns into a type 7 or 8 notice and adds 1 to progress. arg1 is a
            // 0-based achievement index.
            QuestItem ac = achieves[arg1];
            appendDetailText(buf, Boolean.toString(ac.isUnfinished()), null);
            if (ac.isUnfinished()) {
                ac.setDone(true);
                ac.addProgress(1);
            }
            break;
        }
        case 8: {
            // Opcode 8 expands placeholders in the command's message with arg1 and arg2 as x and
            // y, then queues the text through the sdk's data manager as appended text.
            TextState textState = new TextState();
			String text = expandPlaceholders(cmd.message, arg1, arg2);
            appendDetailText(buf, text, null);
			textState.setTextAppend(text);
            this.sdk.getDataManager().enqueue(textState);
			break;
		}
        case 9:
            appendDetailText(buf, "精算処理→タイトルに遷移", null);
            DebugLog.debug("イベント処理 使用不可(" + opcode + ")");
            break;
        case 10:
            appendDetailText(buf, "精算処理→起動アプリに遷移", null);
            sdk.finishAndReturn();
            break;
        case 11:
            appendDetailText(buf, "エラー終了（データクリア）", null);
            // Opcodes 11 and 12 only ask the controller for an error dialog; this method makes no
            // state change for them.
            app.getController().showErrorDialog("エラー",
                                    "データが不正です。データをクリアします。",
                                    6,
                                    "202",
                                    7);
            break;
        case 12:
            appendDetailText(buf, "エラー終了（強制精算）", null);
            app.getController().showErrorDialog("強制清算",
                                    "エラーの為精算を行ないます。",
                                    6,
                                    "900");
            break;
        // ----評価項目----
        case 13: {
            // Evaluation-item opcodes read and write getEvalItem(arg1).extra, so arg1 is 1-based.
            // Example: extra 4 becomes 5 after opcode 13 and 3 after opcode 14.
            int re1 = getEvalItem(arg1).extra;
            int value = re1 + 1;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, 1, re2);
            break;
        }
        case 14: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 - 1;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, 1, re2);
            break;
        }
        case 15: {
            int re1 = getEvalItem(arg1).extra;
            // For 15 to 23 arg2 is the literal operand: extra 7 with arg2 3 gives 10, 4, 21, 2 and
            // 3 for opcodes 15 to 19.
            int value = re1 + arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 16: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 - arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 17: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 * arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 18: {
            int re1 = getEvalItem(arg1).extra;
            // Integer division truncates toward zero, so -7 / 2 gives -3, and an arg2 of 0 throws
            // ArithmeticException out through runEvent.
            int value = re1 / arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 19: {
            int re1 = getEvalItem(arg1).extra;
            int value = arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 20: {
            int re1 = getEvalItem(arg1).extra;
            // Bitwise on the 32-bit value: 6 & 3 is 2, and opcode 21 gives 6 | 3 = 7.
            int value = re1 & arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 21: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 | arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 22: {
            int re1 = getEvalItem(arg1).extra;
            // The NOT opcodes store the complement of the operand and drop the old value: arg2 5
            // stores -6 whatever extra held before.
            int value = ~arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 23: {
            int re1 = getEvalItem(arg1).extra;
            // 6 ^ 3 is 5, and applying the same arg2 twice restores the original value.
            int value = re1 ^ arg2;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg1).extra;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 24: {
            int re1 = getEvalItem(arg1).extra;
            // For 24 to 32 the operand is the extra of evaluation item arg2, read before the
            // write; with arg1 equal to arg2 and extra 4, opcode 24 leaves 8.
            int value = re1 + getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 25: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 - getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 26: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 * getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 27: {
            int re1 = getEvalItem(arg1).extra;
            // An operand item holding 0 throws ArithmeticException, as with opcode 18.
            int value = re1 / getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 28: {
            int re1 = getEvalItem(arg1).extra;
            int value = getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 29: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 & getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 30: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 | getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 31: {
            int re1 = getEvalItem(arg1).extra;
            int value = ~getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 32: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 ^ getEvalItem(arg2).extra;
            getEvalItem(arg1).extra = value;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 33: {
            int re1 = getEvalItem(arg1).extra;
            // For 33 to 41 the operand is works[arg2].getIndex(), a 0-based work index used beside
            // the 1-based item arg1.
            int value = re1 + works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 34: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 - works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 35: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 * works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 36: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 / works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 37: {
            int re1 = getEvalItem(arg1).extra;
            int value = works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 38: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 & works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 39: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 | works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 40: {
            int re1 = getEvalItem(arg1).extra;
            int value = ~works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        case 41: {
            int re1 = getEvalItem(arg1).extra;
            int value = re1 ^ works[arg2].getIndex();
            getEvalItem(arg1).extra = value;
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, getEvalItem(arg1).extra);
            break;
        }
        // ----ワーク------------------------
        case 42: {
            // Work opcodes mirror the evaluation-item set with works[arg1] as the 0-based target.
            // Example: value 9 becomes 10 after opcode 42, or 11 after opcode 44 with arg2 2.
            int re1 = works[arg1].getIndex();
            int value = re1 + 1;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, 1, re2);
            break;
        }
        case 43: {
            int re1 = works[arg1].getIndex();
            int value = re1 - 1;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, 1, re2);
            break;
        }
        case 44: {
            int re1 = works[arg1].getIndex();
            int value = re1 + arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 45: {
            int re1 = works[arg1].getIndex();
            int value = re1 - arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 46: {
            int re1 = works[arg1].getIndex();
            int value = re1 * arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 47: {
            int re1 = works[arg1].getIndex();
            // Truncating division again: 9 / 2 stores 4, and arg2 0 throws ArithmeticException.
            int value = re1 / arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 48: {
            int re1 = works[arg1].getIndex();
            int value = arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 49: {
            int re1 = works[arg1].getIndex();
            int value = re1 & arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 50: {
            int re1 = works[arg1].getIndex();
            int value = re1 | arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 51: {
            int re1 = works[arg1].getIndex();
            // Stores the complement of arg2 regardless of the work's old value; arg2 0 gives -1.
            int value = ~arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 52: {
            int re1 = works[arg1].getIndex();
            int value = re1 ^ arg2;
            works[arg1].setIndex(value);
            int re2 = works[arg1].getIndex();
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 53: {
            int re1 = works[arg1].getIndex();
            // 53 to 61 take the operand from evaluation item arg2, 1-based; 62 to 70 take it from
            // works[arg2], 0-based.
            int value = re1 + getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 54: {
            int re1 = works[arg1].getIndex();
            int value = re1 - getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 55: {
            int re1 = works[arg1].getIndex();
            int value = re1 * getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 56: {
            int re1 = works[arg1].getIndex();
            int value = re1 / getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 57: {
            int re1 = works[arg1].getIndex();
            int value = getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 58: {
            int re1 = works[arg1].getIndex();
            int value = re1 & getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 59: {
            int re1 = works[arg1].getIndex();
            int value = re1 | getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 60: {
            int re1 = works[arg1].getIndex();
            int value = ~getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 61: {
            int re1 = works[arg1].getIndex();
            int value = re1 ^ getEvalItem(arg2).extra;
            works[arg1].setIndex(value);
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 62: {
            int re1 = works[arg1].getIndex();
            // With arg1 equal to arg2, opcode 62 doubles the work, 6 becoming 12, and opcode 63
            // makes it 0.
            int value = re1 + works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 63: {
            int re1 = works[arg1].getIndex();
            int value = re1 - works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 64: {
            int re1 = works[arg1].getIndex();
            int value = re1 * works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 65: {
            int re1 = works[arg1].getIndex();
            int value = re1 / works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 66: {
            int re1 = works[arg1].getIndex();
            int value = works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 67: {
            int re1 = works[arg1].getIndex();
            int value = re1 & works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 68: {
            int re1 = works[arg1].getIndex();
            int value = re1 | works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 69: {
            int re1 = works[arg1].getIndex();
            int value = ~works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 70: {
            int re1 = works[arg1].getIndex();
            int value = re1 ^ works[arg2].getIndex();
            works[arg1].setIndex(value);
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        // ----ポイント----
        case 71: {
            // Point opcodes change only the field point, never calcs.sumPoints(), and take their
            // operand from arg2 while ignoring arg1. Example: point 5 becomes 6 after 71, or 2
            // after 74 with arg2 3.
            int re1 = point;
            point++;
            int re2 = point;
            appendDetail(buf, re1, 1, re2);
            break;
        }
        case 72: {
            int re1 = point;
            point--;
            int re2 = point;
            appendDetail(buf, re1, 1, re2);
            break;
        }
        case 73: {
            int re1 = point;
            point += arg2;
            int re2 = point;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 74: {
            int re1 = point;
            point -= arg2;
            int re2 = point;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 75: {
            int re1 = point;
            point *= arg2;
            int re2 = point;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 76: {
            int re1 = point;
            // point / arg2 truncates toward zero; arg2 0 throws ArithmeticException.
            point /= arg2;
            int re2 = point;
            appendDetail(buf, re1, arg2, re2);
            break;
        }
        case 77: {
            int re1 = point;
            // Opcode 77 replaces point with arg2; with sumPoints 30, arg2 10 makes getTotalPoint
            // 40.
            point = arg2;
            int re2 = arg2;
            appendDetail(buf, re1, re2, re2);
            break;
        }
        case 78: {
            int re1 = point;
            point &= arg2;
            appendDetail(buf, re1, arg2, point);
            break;
        }
        case 79: {
            int re1 = point;
            point |= arg2;
            appendDetail(buf, re1, arg2, point);
            break;
        }
        case 80: {
            int re1 = point;
            // The complement of arg2 replaces point: arg2 0 makes it -1.
            point = ~arg2;
            appendDetail(buf, re1, arg2, point);
            break;
        }
        case 81: {
            int re1 = point;
            point ^= arg2;
            appendDetail(buf, re1, arg2, point);
            break;
        }
        case 82: {
            int re1 = point;
            // 82 to 90 read the operand from evaluation item arg2, 1-based; 91 to 99 from
            // works[arg2], 0-based.
            point += getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 83: {
            int re1 = point;
            point -= getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 84: {
            int re1 = point;
            point *= getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 85: {
            int re1 = point;
            point /= getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 86: {
            int re1 = point;
            point = getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 87: {
            int re1 = point;
            point &= getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 88: {
            int re1 = point;
            point |= getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 89: {
            int re1 = point;
            point = ~getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 90: {
            int re1 = point;
            point ^= getEvalItem(arg2).extra;
            int re2 = getEvalItem(arg2).extra;
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 91: {
            int re1 = point;
            point += works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 92: {
            int re1 = point;
            point -= works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 93: {
            int re1 = point;
            point *= works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 94: {
            int re1 = point;
            point /= works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 95: {
            int re1 = point;
            point = works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 96: {
            int re1 = point;
            point &= works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 97: {
            int re1 = point;
            point |= works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 98: {
            int re1 = point;
            point = ~works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        case 99: {
            int re1 = point;
            point ^= works[arg2].getIndex();
            int re2 = works[arg2].getIndex();
            appendDetail(buf, re1, re2, point);
            break;
        }
        // ----ワークと計算----
        case 100: {
            // calcs.getCalculate(arg2) must yield an item, since it is dereferenced at once; 100
            // to 108 combine works[arg1] with its getTotal and 109 to 117 with its getPeak.
            // Example: work 3 plus total 12 stores 15.
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 + cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 101: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 - cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 102: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 * cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 103: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            // A total of 0 throws ArithmeticException.
            int value = re1 / cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 104: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 105: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 & cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 106: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 | cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 107: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = ~cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 108: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 ^ cm1.getTotal();
            works[arg1].setIndex(value);
            int re2 = cm1.getTotal();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 109: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            // Peak counterpart of the total block: work 3 with peak 20 stores 23 after opcode 109,
            // or 20 after opcode 113.
            int value = re1 + cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 110: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 - cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 111: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 * cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 112: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 / cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 113: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 114: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 & cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 115: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 | cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 116: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = ~cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        case 117: {
            CalcItem cm1 = calcs.getCalculate(arg2);
            int re1 = works[arg1].getIndex();
            int value = re1 ^ cm1.getPeak();
            works[arg1].setIndex(value);
            int re2 = cm1.getPeak();
            appendDetail(buf, re1, re2, works[arg1].getIndex());
            break;
        }
        default:
            // Unknown opcodes change nothing; the collected buffer is still logged below.
            DebugLog.debug("★★★★★★★★★★★★★★★");
            DebugLog.debug("★★★想定外のイベント処理IDです。(id)");
            DebugLog.debug("★★★★★★★★★★★★★★★");
            break;
        }

        // One debug line per completed command, holding the opcode, both arguments and the before,
        // operand and after detail where the case added one.
        DebugLog.debug(buf.toString());
    }

	/**
	 * 達成条件を設定
	 * 
	 * @param inAchieve
	 *            達成条件配列
	 */
    public void setAchieves(QuestItem[] inAchieve) {
        // The array is stored by reference, so load and opcode 7 change the caller's array and its
        // elements in place.
        achieves = inAchieve;
    }

	/**
	 * 評価項目を設定
	 * 
	 * @param evalItems
	 *            評価項目配列
	 */
    public void setEvalItems(PairEntry[] evalItems) {
        // Stored by reference; the opcodes and setEvalValue write directly into these PairEntry
        // objects.
        this.evalItems = evalItems;
    }

    /**
     * 評価条件を設定
     *
     * @param inWork
     *            評価条件配列
     */
    public void setRules(MeasureDefinition[] inWork) {
        // Order must match the measure lists in calcs, since runAllRules pairs them by index.
        rules = inWork;
    }

	/**
	 * ワークを設定
	 * 
	 * @param inWork
	 *            ワーク配列
	 */
    public void setWorks(Work[] inWork) {
        // Stored by reference; load replaces its elements in place and restoreState sets their
        // values.
        works = inWork;
    }

	/**
	 * JSONから状態をロードする
	 * 
	 * @param obj
	 *            JSONの設定オブジェクト
	 * @return 要素数が合わない場合はfalse
	 * @throws JSONException
	 *             例外を返す
	 */
    public boolean load(JSONObject obj) throws JSONException {
        // Parsing runs in three stages: read everything into temporary arrays, check that none is
        // longer than the array it would fill, then copy. A failed length check returns false
        // before any work, achievement or calculation item is replaced.
        DebugLog.debug("ロード 開始");
        if (obj != null) {

            // 初期情報の取得
            if (obj.has("point")) {
                // The three point fields are assigned as soon as they are read, so they keep the
                // loaded values even when a later length check returns false; missing keys leave
                // the current values.
                point = obj.getInt("point");
            }
            if (obj.has("start_point")) {
                startPoint = obj.getInt("start_point");
            }
            if (obj.has("start_point_max")) {
                startPointMax = obj.getInt("start_point_max");
            }

            Work tempWorks[] = null;
            // A missing works key leaves tempWorks null and the works untouched; getString and
            // getInt throw JSONException when an entry lacks name or val.
            if (obj.has("works")) {
                DebugLog.debug("ロード ワーク情報");
                JSONArray array = obj.getJSONArray("works");
                int length = array.length();
                tempWorks = new Work[length];
                for (int i = 0; i < length; i++) {
                    JSONObject work = array.getJSONObject(i);
                    tempWorks[i] = new Work(work.getString("name"));
                    tempWorks[i].setIndex(work.getInt("val"));
                }
            }
            QuestItem tempAchieves[] = null;
            if (obj.has("achieves")) {
                DebugLog.debug("ロード 達成条件情報");
                JSONArray array = obj.getJSONArray("achieves");
                int length = array.length();
                tempAchieves = new QuestItem[length];
                for (int i = 0; i < length; i++) {
                    JSONObject achieve = array.getJSONObject(i);
                    // An entry with target keeps that value as capacity and takes its text from
                    // message; one without target gets capacity -1 and its text from msg, and that
                    // -1 is replaced below by the capacity already in place.
                    if (achieve.has("target")) {
                        tempAchieves[i] = new QuestItem(achieve.getString("name"),
                                                achieve.getInt("target"),
                                                achieve.getInt("limit"),
                                                achieve.getString("message"));
                        tempAchieves[i].setBase(achieve.getInt("defa"));
                        tempAchieves[i].setProgress(achieve.getInt("val"));
                    } else {
                        tempAchieves[i] = new QuestItem(
                                achieve.getString("name"),
                                -1,
                                achieve.getInt("limit"),
                                achieve.getString("msg"));
                        tempAchieves[i].setBase(achieve.getInt("defa"));
                        tempAchieves[i].setProgress(achieve.getInt("val"));
                    }

                }
            }
            CalcItem tempCalcs[] = null;
            if (obj.has("calcs")) {
                DebugLog.debug("ロード 評価計算");
                // Calculation data is parsed only when calcs was set before load; otherwise the
                // calcs array in the JSON is ignored.
                if (calcs != null) {
                    JSONArray array = obj.getJSONArray("calcs");
                    int length = array.length();
                    tempCalcs = new CalcItem[length];
                    for (int i = 0; i < length; i++) {
                        JSONObject calc = array.getJSONObject(i);
                        tempCalcs[i] = new CalcItem(calc.getInt("id"),
                                               calc.getInt("step"),
                                               calc.getInt("point"));
                        // Slots 0 and 1 come from defa_total and defa_max, the keys toJson writes
                        // from getSlot(0) and getSlot(1).
                        tempCalcs[i].setSlot(0,
                                             calc.getInt("defa_total"));
                        tempCalcs[i].setSlot(1,
                                             calc.getInt("defa_max"));
                        // updateValue is called with val, then old_val when present, then val
                        // again, so val is the last value applied; both limit slots are then set
                        // to val.
                        tempCalcs[i].updateValue(calc.getInt("val"));
                        if (calc.has("old_val")) {
                            tempCalcs[i].updateValue(calc.getInt("old_val"));
                        }
                        tempCalcs[i].updateValue(calc.getInt("val"));

                        tempCalcs[i].setLimitSlot(0, calc.getInt("val"));
                        tempCalcs[i].setLimitSlot(1, calc.getInt("val"));
                    }
                }
            }

            // 生成可能か?(要素数チェック)
            if (tempWorks != null && works != null) {
                // Loaded arrays may be shorter than the current ones but not longer: 3 loaded
                // works into 5 replace indexes 0 to 2 and keep 3 and 4.
                if (tempWorks.length > works.length) {
                    return false;
                }
            }
            if (tempAchieves != null && achieves != null) {
                if (tempAchieves.length > achieves.length) {
                    return false;
                }
            }
            if (calcs != null && tempCalcs != null) {
                if (calcs.getCalculates() != null) {
                    if (tempCalcs.length > calcs.getCalculates().length) {
                        return false;
                    }
                }
            }
            // 実際に反映
            if (tempWorks != null && works != null) {
                for (int i = 0; i < tempWorks.length; i++) {
                    works[i] = tempWorks[i];
                }
            }
            if (tempAchieves != null && achieves != null) {
                for (int i = 0; i < tempAchieves.length; i++) {
                    // Capacity -1 from an entry without target takes the capacity of the
                    // achievement it replaces at the same index.
                    if (tempAchieves[i].getCapacity() < 0) {
                        tempAchieves[i].setCapacity(achieves[i].getCapacity());
                    }
                    achieves[i] = tempAchieves[i];
                }
            }
            if (tempCalcs != null && calcs != null) {
                for (int i = 0; i < tempCalcs.length; i++) {
                    // Items are installed through setCalculate by position, not by their id.
                    calcs.setCalculate(i, tempCalcs[i]);
                }
            }
        }
        // Also returns true for a null object, in which case nothing changes.
        return true;
    }

	/**
	 * 現在の評価項目を1項目取得
	 * 
	 * @param item
	 *            項目(1始まり)
	 * @return 値
	 */
    public PairEntry getEvalItem(int item) {
        // item is 1-based, so item 1 returns element 0; callers in this class pass command
        // arguments and calc.getNo() values straight through.
        return evalItems[item - 1];
    }

    public void clearControlCodes() {
        // Works in any game mode, unlike addControlCode.
        controlCodes.clear();
    }
    public boolean hasCalcs() {
        return calcs != null;
    }
    public boolean hasControlCode(int i) {
        // indexOf autoboxes i and compares by equals, so any stored Integer with the same value
        // matches.
        return controlCodes.indexOf(i) != -1;
    }
    public void addControlCode(int i) {
		// Codes are ignored outside game mode 1; a code already present is added again.
		if (!isActive()) {
			return;
		}

		DebugLog.debug("制御コードのセット:" + i);
        controlCodes.add(i);
    }
    public QuestItem[] getAchieves() {
        return achieves;
    }
    public int countCompletedAchieves() {
        // Counts achievement ids listed by rules of type 7 or 8 whose capacity equals
        // AppConstants.appId; an id listed by two such rules counts twice. It is the denominator
        // in the achievement notice.
        int total = 0;
        if (rules != null) {
            for (int i = 0; i < rules.length; i++) {
                if ((rules[i].typeId == 7 || rules[i].typeId == 8) &&
                    rules[i].achieveIds != null) {
                    for (int j = 0; j < rules[i].achieveIds.length; j++) {
                        if (achieves[rules[i].achieveIds[j]].getCapacity() == AppConstants.appId) {
                            total++;
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Sets the running maximum that type-3 rules compare their totals against; a higher value
     * holds back the type-3 notice until a total exceeds it.
     */
    public void setStartPointMax(int i) {
        startPointMax = i;
    }

    public int countAchieved() {
        // Counts achievements whose capacity equals AppConstants.appId and whose progress is above
        // zero, the numerator in the achievement notice. Example: progress 0, 2 and 1 with
        // matching capacity give 2.
        int total = 0;
        if (achieves != null) {
            for (int i = 0; i < achieves.length; i++) {
                if (achieves[i].getCapacity() == AppConstants.appId && achieves[i].getProgress() > 0) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * startPoint enters only the type-1 notice text, added to getTotalPoint there; conditions and
     * getTotalPoint itself do not include it.
     */
    public void setStartPoint(int i) {
        startPoint = i;
    }

    public int countReached() {
        // Same filter as countAchieved but testing getTotal() above zero instead of progress.
        int total = 0;
        if (achieves != null) {
            for (int i = 0; i < achieves.length; i++) {
                if (achieves[i].getCapacity() == AppConstants.appId && achieves[i].getTotal() > 0) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * 現在設定している計算の設定を取得
     * @return 計算の設定
     */
    public GameData getCalcs() {
        return calcs;
    }

    public ResultState getSnapshot() {
    	return snapshot;
    }
	public EventInfo getHost() {
		return host;
	}
	public MeasureDefinition[] getRules() {
        return rules;
    }
    public Work[] getWorks() {
        return works;
    }

    public int getStartPointMax() {
        return startPointMax;
    }
    public int getStartPoint() {
        return startPoint;
    }
    public int getTotalPoint() {
        // Returns calcs.sumPoints() plus point when calcs is set, otherwise point alone; with
        // point -2 and sumPoints 10 the result is 8.
        if (calcs != null) {
            return calcs.sumPoints() + point;
        }
        return point;
    }
    public boolean isActive() {
        // Only game mode 1 counts as active; runAllRules, setEvalValue and addControlCode check
        // it, while runEvent and executeCommand do not.
        return sdk.getGameMode() == 1;
    }

    /**
     * 現在の状態をJSONに変換する
     *
     * @return JSONの設定オブジェクト
     * @throws JSONException
     *             例外を返す
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        new JSONArray();
        // Point fields are always written; works, achievements and calculation items only when
        // present, so load leaves absent parts as they were.
        obj.put("point", point);
        obj.put("start_point", startPoint);
        obj.put("start_point_max", startPointMax);
        if (works != null) {
            DebugLog.debug("セーブ ワーク情報");
            JSONArray array = new JSONArray();
            for (int i = 0; i < works.length; i++) {
                JSONObject work = new JSONObject();
                work.put("name", works[i].getName());
                work.put("val", works[i].getIndex());
                array.put(work);
            }
            obj.put("works", array);
        }
        if (achieves != null) {
            DebugLog.debug("セーブ 達成条件情報");
            JSONArray array = new JSONArray();
            for (int i = 0; i < achieves.length; i++) {
                JSONObject achieve = new JSONObject();
                achieve.put("name", achieves[i].getName());
                // The target key carries getCapacity and limit carries getTarget, matching the
                // order of the QuestItem constructor arguments in load.
                achieve.put("target", achieves[i].getCapacity());
                achieve.put("limit", achieves[i].getTarget());
                achieve.put("message", achieves[i].getDescription());
                achieve.put("defa", achieves[i].getBase());
                achieve.put("val", achieves[i].getProgress());
                array.put(achieve);
            }
            obj.put("achieves", array);
        }
        if (calcs != null) {
            CalcItem[] items = calcs.getCalculates();
            if (items != null) {
                DebugLog.debug("セーブ 評価計算");
                JSONArray array = new JSONArray();
                for (int i = 0; i < items.length; i++) {
                    JSONObject calc = new JSONObject();
                    calc.put("id", items[i].getNo());
                    calc.put("step", items[i].getStep());
                    calc.put("point", items[i].getPoint());
                    calc.put("defa_total", items[i].getSlot(0));
                    calc.put("defa_max", items[i].getSlot(1));
                    calc.put("val", items[i].getValue());
                    // old_val from getPrevious is the value load applies between its two
                    // updateValue calls with val.
                    calc.put("old_val", items[i].getPrevious());
                    array.put(calc);
                }
                obj.put("calcs", array);
            }
        }
        return obj;
    }

    /**
     * type selects the text: 1, 3, 6 and 9 build a notice appended to the display, 7 and 8 an
     * achievement message that replaces it, and any other type returns without queueing. Types 1,
     * 6 and 9 resolve no through calcs, so calcs must be set; for 7 and 8 no is a 0-based
     * achievement index.
     */
    public void showNotice(int type, int no) {
        TextState textState = new TextState();
        String name = "";
        StringBuilder b;
        CalcItem calcItem;
        int mode = 0;
        final int TYPE_NOTICE = 1;
        final int TYPE_ACHIEVE = 2;

        switch (type) {
            case 6:
                calcItem = calcs.getCalculate(no);
                b = new StringBuilder();
                // Label and unit come from the evaluation item numbered by the calculation item's
                // getNo(), 1-based; type 6 shows the current value, while type 9 below shows
                // getTotal().
                b.append(getEvalItem(calcItem.getNo()).label).append("\n");
                b.append(calcItem.getValue()).append(getEvalItem(calcItem.getNo()).unit).append("記録更新");
                name = b.toString();
                mode = TYPE_NOTICE;
                break;
            case 7:
            case 8:
                mode = TYPE_ACHIEVE;
                // The counter reads countAchieved() over countCompletedAchieves(), so 2 of 5 ends
                // the text with (2/5).
                name = achieves[no].getName()
                        + "達成しました！("
                        + countAchieved() + "/" + countCompletedAchieves() + ")";
                break;
            case 9:
                calcItem = calcs.getCalculate(no);
                b = new StringBuilder();
                b.append(getEvalItem(calcItem.getNo()).label).append("\n");
                b.append(calcItem.getTotal())
                        .append(getEvalItem(calcItem.getNo()).unit)
                        .append("\n記録更新！");
                name = b.toString();

                mode = TYPE_NOTICE;
                break;
            case 1:
                calcItem = calcs.getCalculate(no);
                b = new StringBuilder();
                b.append(getEvalItem(calcItem.getNo()).label).append("\n");
                // Gained points are getPoint() times getDelta(), so 10 and 3 show 30; the current
                // figure adds startPoint to getTotalPoint(), so 100 and 35 show 135.
                b.append(calcItem.getPoint() * calcItem.getDelta())
                        .append("ポイント獲得!現在")
                        .append(this.getStartPoint() + this.getTotalPoint())
                        .append("ポイント");
                name = b.toString();
                mode = TYPE_NOTICE;
                break;
            case 3:
            	// 表示のみ
                b = Formatting.startBuilder("獲得ポイントを更新!現在");
                // Shows startPointMax as runAllRules has already raised it before this call.
                b.append(startPointMax).append("ポイント");
                name = b.toString();
                mode = TYPE_NOTICE;
            	break;
        }
        switch (mode) {
            case TYPE_NOTICE:
                DebugLog.debug("POP(TYPE_NOTICE):" + name);
                textState.setTextAppend(name);
                break;
            case TYPE_ACHIEVE:
                DebugLog.debug("POP(TYPE_ACHIEVE):" + name);
                // Achievement text replaces the current text, while notices append to it.
                textState.setTextReplace(name);
                break;
            default:
                return;
        }
        // Reached only for the two known modes, since the default case returns first.
        sdk.getDataManager().enqueue(textState);
    }

}
