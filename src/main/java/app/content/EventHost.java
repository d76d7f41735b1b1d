package app.content;

/**
 * The screen that hosts the SDK: the network thread, EventQueue and TextQueue hand results
 * back to it. GameScreen implements it.
 */
public interface EventHost {
    void scheduleNextStep();

    void startItemLoad();

    void sendItemRequest();

    void verifySaveCode(int masterId);

    void selectNetworkMode(int code);

    void launchGameActivity(int launchCode);

    int getMaxGame();

    void onGameResume();

    int getCurrentGame();

    int resolvePlayMode();

    String loadSaveData();

    void onEvaluationResult(int[] bonusHits);

    boolean checkItemUsable(int id, int gameType, int coin, long mask);

    void onConnectResult(int[] response);

    void sendRecoveryRequest();

    void sendEndSession();

    void openOptionView();

    void openTopView();

    void sendWaitRequest();

    void scheduleDelayedStep();

    String[] fetchUrlList();

    void postCheckUsedItem();

    void playOkSound();

    void postDismissProgress();
}
