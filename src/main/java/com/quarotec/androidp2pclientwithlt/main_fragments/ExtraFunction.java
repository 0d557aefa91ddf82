package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;

import java.util.Calendar;

import cn.bertsir.zbar.QrConfig;

/** Helpers shared by the main screens. */
public class ExtraFunction {

    /** Opens the login screen as the only screen of a new task. */
    public static void StartDefaultLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Today's 00:00:00 local time, in ms. */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getADayDurationInMillis() {
        return 24L * 60 * 60 * 1000;
    }

    /** The name of a Calendar.DAY_OF_WEEK value (1 Sunday .. 7 Saturday). */
    public static String getWeekDayName(Context context, int dayOfWeek) {
        String[] names = context.getResources().getStringArray(R.array.week_day_names);
        return names[(dayOfWeek + 6) % 7];
    }

    /** Picture of an alarm in the alarm list, by its title (the app's type name or the cloud's: 人形侦测 human, 移动侦测/主动呼叫/IO告警 motion). */
    public static int getAlarmTypeImageRes(String title) {
        Context context = com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication.getInstance();
        if (title != null) {
            if (title.equals(context.getString(R.string.alarm_type_human)) || title.equals("人形侦测")) {
                return R.drawable.alarm_type_human;
            }
            if (title.equals(context.getString(R.string.alarm_type_sound))) {
                return R.drawable.alarm_type_sound;
            }
        }
        return R.drawable.alarm_type_motion;
    }

    /** Options of the QR scan screen: its title, the hint under the frame, the album button's text. */
    public static QrConfig buildQrScanConfig(String title, String des, String albumText, boolean showAlbum, boolean showLight) {
        return new QrConfig.Builder()
                .setTitleText(title)
                .setDesText(des)
                .setOpenAlbumText(albumText)
                .setShowAlbum(showAlbum)
                .setShowLight(showLight)
                .create();
    }
}
