package com.melsanor.business.common.ai.config;

/**
 * The AI scoring settings (napi/exercise/config, or the raw config_ai_score). No caller reads its
 * fields yet, so none are kept.
 */
public class AIScoreConfig {
}
