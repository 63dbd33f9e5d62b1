/*
 * Refreshing content here only calls AiScoreConfigs.updateAiScoreConfig.
 */
package app.init;

import aiscore.AiScoreConfigs;

import app.view2.ViewContract;

public class SimpleInitializer implements ViewContract {

    @Override
    public void refreshContent() {
        AiScoreConfigs.updateAiScoreConfig();
    }
}
