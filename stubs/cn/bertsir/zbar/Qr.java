// Stand-in for the zbar QR library's result holder (cn.bertsir.zbar.Qr).
package cn.bertsir.zbar;

public class Qr {

    public static class ScanResult {
        private final String content;

        public ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
