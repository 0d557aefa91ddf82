// Stand-in for the zbar QR library's scan-screen options (cn.bertsir.zbar.QrConfig).
package cn.bertsir.zbar;

public class QrConfig {
    public String titleText = "";
    public String desText = "";
    public String openAlbumText = "";
    public boolean showAlbum;
    public boolean showLight;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setTitleText(String text) {
            config.titleText = text;
            return this;
        }

        public Builder setDesText(String text) {
            config.desText = text;
            return this;
        }

        public Builder setOpenAlbumText(String text) {
            config.openAlbumText = text;
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            config.showAlbum = show;
            return this;
        }

        public Builder setShowLight(boolean show) {
            config.showLight = show;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
