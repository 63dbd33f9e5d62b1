package source;

/**
 * What an AI-recommended item of the home page (ItemAiCommendBean) is made from.
 */
public interface AiCommendSource {
}
