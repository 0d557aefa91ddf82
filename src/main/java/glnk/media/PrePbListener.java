/*
 * Callbacks that PreGlnkPlayer forwards from its data channel: connection progress, authorization,
 * and playback responses.
 */
package glnk.media;

public interface PrePbListener {
    void onConnecting();

    void onConnected(int mode, String ip, int port);

    void onDisconnected(int errCode);

    void onAuthorized(int nResult);

    void onPBEnds(int playID);

    void onPBPlayRsp(int result, int playID);

    void onPBCtrlRsp(int result, int nCtrlCmd);
}
