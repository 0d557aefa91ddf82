// Stand-in for the glnk SDK's factory self-test callbacks (glnk.client.FactoryAutoTestListener).
package glnk.client;

public class FactoryAutoTestListener {
    public void onConnFlow(int flow) {
    }

    public void onItemStart(int item) {
    }

    public void onItemResult(int item, int result, String rspData) {
    }

    public void onEnds() {
    }
}
