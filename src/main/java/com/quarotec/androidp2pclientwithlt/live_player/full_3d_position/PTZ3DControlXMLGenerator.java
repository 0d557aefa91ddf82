package com.quarotec.androidp2pclientwithlt.live_player.full_3d_position;

/**
 * Builds the body of the 3D positioning command (PTZ system control 120) from the rectangle the
 * user drew on the video.
 */
public class PTZ3DControlXMLGenerator {
    public static String generatePTZ3DControlXML(int rectY, int rectX, int rectWidth, int height) {
        return "<PTZ3DControl X=\"" + rectX + "\" Y=\"" + rectY + "\" Width=\"" + rectWidth
                + "\" Height=\"" + height + "\"/>";
    }
}
