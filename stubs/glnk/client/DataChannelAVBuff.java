// Stand-in for the glnk SDK's audio/video frame queue (glnk.client.DataChannelAVBuff).
package glnk.client;

import java.util.ArrayDeque;

public class DataChannelAVBuff {
    public static class AVBuffNode {
        public byte[] mAVData;
        public int m_nAVType;
        public int m_nFrameIndex;
        public int m_nTimestamp;
        public int m_nIsIFrame;
    }

    private final ArrayDeque<AVBuffNode> mNodes = new ArrayDeque<>();

    public synchronized void push_back(byte[] data, int avType, int frameIndex, int timestamp, int isIFrame) {
        AVBuffNode node = new AVBuffNode();
        node.mAVData = data;
        node.m_nAVType = avType;
        node.m_nFrameIndex = frameIndex;
        node.m_nTimestamp = timestamp;
        node.m_nIsIFrame = isIFrame;
        mNodes.addLast(node);
    }

    public synchronized AVBuffNode pop() {
        return mNodes.pollFirst();
    }

    public synchronized void release() {
        mNodes.clear();
    }
}
