package app.account.api;

/**
 * The template that getUserInfoByPair answers: an EvaluateData, which the evaluate page reuses as
 * the start of a new template.
 */
public class QueryUserPair extends EvaluateData {
}
