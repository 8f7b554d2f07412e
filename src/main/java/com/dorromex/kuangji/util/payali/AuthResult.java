/*
 * Parses a pay SDK's auth result map. resultStatus is read directly from the map. The result text
 * is split on & into key=value pairs, from which only auth_code and result_code are kept,
 * optionally with one layer of quotes or braces removed. Each field stays null when the map, the
 * result text or that key is absent.
 */
package com.dorromex.kuangji.util.payali;

import java.util.Map;

/**
 * The Alipay auth result: resultStatus and result from the map, and auth_code / result_code
 * from the result text (key="value"&key="value"...).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splitting at the first = keeps any later = inside the value; a pair with no = is
            // skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("result_code".equals(key)) {
                resultCode = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Example: a value in double quotes or in braces, such as {abc}, becomes abc; values
        // shorter than two characters or with unmatched ends are kept as they are.
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("{") && value.endsWith("}")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
