package app.data;

/**
 * One program step of an event ("programs" of the event definition).
 *
 * The condition compares valueA with valueB; when it holds, the command runs on x and y and the
 * chain goes on at thenIndex, otherwise at elseIndex.
 */
public final class EventCommand {
    /** 処理コード (JSON "command") */
    public int command;
    /** 条件の左辺 (JSON "a") */
    public int valueA;
    /** 条件の右辺 (JSON "b") */
    public int valueB;
    /** 条件コード (JSON "condition") */
    public int condition;
    /** 処理の第1引数 (JSON "x") */
    public int x;
    /** 処理の第2引数 (JSON "y") */
    public int y;
    /** 条件成立時の次のイベント (JSON "then") */
    public int thenIndex;
    /** 条件不成立時の次のイベント (JSON "tlse") */
    public int elseIndex;
    /** 表示テキスト (JSON "message") */
    public String message;
}
