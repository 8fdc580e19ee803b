package app.api.parser;

/**
 * The reply to a PIN regeneration has the same shape as the one SubmitParser reads.
 */
public class PinParser extends SubmitParser {
}
