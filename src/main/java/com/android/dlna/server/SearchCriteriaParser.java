/*
 * Parses a search criteria string into a SearchExpression tree by recursive descent over integer
 * tokens from Scanner. parseSearchCriteria handles the match-all token and then descends through
 * parseExpression, where token 11 joins terms with "or", parseTerm, where token 10 joins factors
 * with "and", and parseFactor, which reads a parenthesized expression or a property followed by an
 * operator and string or by an exists test. The current token and its values live in fields that
 * scan refreshes, so each parser instance runs one parse at a time.
 */
package com.android.dlna.server;

import java.util.Set;
import java.util.TreeSet;

public class SearchCriteriaParser {

    /**
     * Static, so turning it on enables LOGI and LOGE output for every parser instance.
     */
    public static boolean debug = false;

    Scanner scanner;

    /**
     * Comma-separated property names that the constructor turns into validProperties; the leading
     * "*" lets parseFactor accept any property.
     */
    final String searchCapability = new String("*,"
            + "upnp:class,"
            + "dc:title,"
            + "upnp:album,"
            + "upnp:artist,"
            + "dc:creator,"
            + "dc:date,"
            + "res@size,"
            + "res@duration,"
            + "@refID" );

    final String sortCapability = new String( "dc:title,"
            + "upnp:album,"
            + "upnp:artist,"
            + "dc:creator,"
            + "dc:date,"
            + "res@size,"
            + "res@duration,"
            + "@refID");

    private Set validProperties = null;

    public SearchCriteriaParser() {
        validProperties = parseCsvToSet(searchCapability);
    }

    private void clearData() {
    }

    /**
     * Splits on commas with indexOf and keeps empty pieces between commas; "*,dc:title" gives
     * {"*", "dc:title"}, while a trailing comma adds nothing because start then equals the length.
     */
    private static final Set parseCsvToSet(String csv) {
        Set result = new TreeSet();
        int n = csv.length();
        int start = 0;
        int end;

        while (start < n) {
            end = csv.indexOf(',' , start);

            if (end < 0)
                end = n;

            result.add(csv.substring(start, end));
            start = end + 1;
        }

        return result;
    }

    /**
     * Parses a sample criteria string and prints the result of isUpnpClassValuesMatched; a syntax
     * error is printed as a stack trace.
     */
    public static void main(String[] args) {
        String s1 = "upnp:class =\"xxx\" and dc:title contains \"xxx\" and xxx exists false ";
        try {
            SearchCriteriaParser t = new SearchCriteriaParser();
            System.out.println(t.parseSearchCriteria(s1)
                    .isUpnpClassValuesMatched(new String[] {"xxx"}));
        } catch (BadSearchCriteriaSyntax e) {
            e.printStackTrace();
        }
    }


    public SearchExpression parseSearchCriteria(String searchCriteraiString)
            throws SearchCriteriaParser.BadSearchCriteriaSyntax {
        SearchExpression result;

        // A fresh Scanner on each call restarts tokenizing, so one parser can handle several
        // strings in sequence.
        scanner = new Scanner(searchCriteraiString);

        // Blank input skips the first scan. Parsing then sees the same initial token as a
        // newly constructed parser.
        if (searchCriteraiString == null
                || searchCriteraiString.trim().equals("")) {
            token = 0;
        } else {
            scan(); // has content entry
        }

        // token 2 matches everything
        if (token == 2) {
            // Token 2 is consumed here, so any following token other than 1 fails the require(1)
            // below.
            scan();
            result = new SearchExpression("*");
        }
        else
            result = new SearchExpression(parseExpression());

        // The parse must stop on token 1; any token left over raises BadSearchCriteriaSyntax.
        require(1);

        return result;
    }

    private SearchExpression parseExpression()
            throws SearchCriteriaParser.BadSearchCriteriaSyntax {
        // parseTerm sits below this loop, so "and" binds tighter than "or": tokens A 10 B 11 C
        // build ((A and B) or C), and A 11 B 11 C folds left to ((A or B) or C).
        SearchExpression terms = parseTerm();

        while (token == 11) {
            scan();
            terms = new SearchExpression(terms, "or", parseTerm());
        }

        return terms;
    }

    private SearchExpression parseTerm()
            throws SearchCriteriaParser.BadSearchCriteriaSyntax {
        SearchExpression factors = parseFactor();

        while (token == 10) {
            scan();
            factors = new SearchExpression(factors, "and", parseFactor());
        }

        return factors;
    }

    /**
     * Checks the current token without consuming it; callers call scan() themselves once they
     * accept it.
     */
    private void require(int token)
            throws SearchCriteriaParser.BadSearchCriteriaSyntax {
        if (this.token != token)
            throw new BadSearchCriteriaSyntax("Expecting " +
                    Scanner.prettyNameToken(token));
    }

    private SearchExpression parseFactor()
            throws SearchCriteriaParser.BadSearchCriteriaSyntax {
        SearchExpression exp;
        LOGI("parseFactor begin. current token=" + token);
        switch (token) {

            // parenthesized expression
            case 4:
                // Consumes token 4, parses a full expression, then requires token 5 and consumes
                // it as well.
                scan();
                exp = parseExpression();
                require(5);
                scan();
                return exp;

            // property followed by a bin op or "exists"
            case 12:
                // The property text is read before scan() moves the scanner to the next token.
                String property = scanner.getTokenStrValue();
                scan();
                // validProperties contains "*", so the second test is true and every property
                // passes; without "*", only names listed in searchCapability would pass.
                if (!validProperties.contains(property)
                        && !validProperties.contains("*"))
                    throw new BadSearchCriteriaSyntax("'" + property + "' is not a"
                            + " search capability.");
                LOGI("parseFactor:  after 'property' token=" + token);
                switch (token) {
                    case 6: {
                        // The operator code is saved before scan() overwrites tokenIntValue, then
                        // passed to getStringFromBinOp for the expression's operator text.
                        int binOp = tokenIntValue;
                        scan();
                        require(7);
                        String string = scanner.getTokenStrValue();
                        scan();
                        LOGI("property =" + property + ",binOp=" + binOp
                                + ",string=[" + string + "],stringbinop="
                                + scanner.getStringFromBinOp(binOp));
                        exp = new SearchExpression(property, scanner
                                .getStringFromBinOp(binOp), string);
                        return exp;
                    }
                    case 9: {
                        scan();
                        require(8);
                        // The value is read from token 8 before scan() moves past it.
                        int bool = scanner.getTokenIntValue();

                        scan();
                        // Only the value 202 gives "true"; any other value gives "false".
                        String valueString = bool == 202 ? "true" : "false";
                        exp = new SearchExpression(property, "exists", valueString);
                        return exp;
                    }
                    default:
                        throw new BadSearchCriteriaSyntax("Expecting bin op or exists, got "
                                + Scanner.prettyNameToken(token));
                }
            default:
                throw new BadSearchCriteriaSyntax("Expecting property or left paren, got "
                        + Scanner.prettyNameToken(token));
        }
    }

    private int token;
    private int tokenIntValue;
    private String tokenStrValue;

    private void scan() {
        // Copies the scanner's token and both of its values into fields, so the parse methods read
        // the current token without asking the scanner again.
        token = scanner.nextToken(); // scanner next(read)
        tokenIntValue = scanner.getTokenIntValue();
        tokenStrValue = scanner.getTokenStrValue();
        LOGI("scan() is called!!  token=" + token + ", tolkenintvlaue="
                + tokenIntValue + ",tokenstrvalue=" + tokenStrValue);
    }

    public static void LOGI(String info) {
        if (debug) {
            System.out.println(info);
        }
    }

    public static void LOGE(String info) {
        if (debug) {
            System.err.println(info);
        }
    }

    /**
     * Trims the operator and maps it to a code, so " >= " gives 105; null or any unlisted text,
     * such as "==", gives 100.
     */
    public static int getRelationBinOpFromString(String stringOP) {
        if (stringOP != null) {
            String s = stringOP.trim();
            if (s.equals("=")) {
                return 101;
            }
            else if (s.equals("!=")) {
                return 102;
            }
            else if (s.equals(">")) {
                return 106;
            }
            else if (s.equals(">=")) {
                return 105;
            }
            else if (s.equals("<")) {
                return 104;
            }
            else if (s.equals("<=")) {
                return 103;
            }
        }
        return 100;
    }

    /**
     * Matching is case-sensitive except that derivedFrom also accepts derivedfrom; null or
     * anything else, such as "Contains", gives 100.
     */
    public static int getComparisonBinOpFromString(String stringOP) {
        if (stringOP != null) {
            String s = stringOP.trim();
            if (s.equals("contains")) {
                return 107;
            }
            else if (s.equals("derivedFrom")||s.equals("derivedfrom")) {
                return 108;
            }
            else if (s.equals("doesNotContain")) {
                return 109;
            }
            else if (s.equals("startsWith")) {
                return 110;
            }
        }
        return 100;
    }

    public class BadSearchCriteriaSyntax extends Exception {
        public BadSearchCriteriaSyntax(String s) {
            super(s);
        }
    }
}
