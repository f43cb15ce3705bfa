/*
 * Contract for turning a JSON string into a typed result, with any parse failure thrown to the
 * caller.
 */
package com.drarono.partner.asyncontroller.parser;

public interface JsonParser<Result> {


    /**
     * json自动解析
     */
    public Result parseJsonToResult(String json) throws Exception;
}
