package com.dorromex.kuangji.util.payali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay pay result text, e.g. resultStatus={9000};memo={...};result={...}, split into its fields.
 */
public class PayResult {
    // key={value} up to the next ";key={" or the end, so values may hold ';' and '}'
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = FIELD.matcher(rawResult.trim());
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
