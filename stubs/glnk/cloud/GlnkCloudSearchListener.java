// Stand-in for the glnk SDK's cloud search callbacks (glnk.cloud.GlnkCloudSearchListener).
package glnk.cloud;

public class GlnkCloudSearchListener {
    public void onSearchDataRate(int bytesPerSecond) {
    }

    public void onCloudPeriodCount(int count) {
    }

    public void onCloudPeriodTime(int begHour, int begMin, int begSec, int endHour, int endMin, int endSec) {
    }

    public void onCloudPushInfo(long utcTime, int alarmType, int channelNo, int virChannelNo, String alarmPicName) {
    }

    public void onCloudThumbnail(int channelNo, int picSize, int packNo, String picName) {
    }

    public void onSearchEnds(int result) {
    }
}
