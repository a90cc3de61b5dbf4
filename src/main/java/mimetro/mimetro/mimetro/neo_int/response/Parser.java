/*
 * Common contract for turning a JSON reply string into a typed response object.
 */
package mimetro.mimetro.mimetro.neo_int.response;

public interface Parser<T> {
    /**
     * 解析json数据
     */
    T parse(String json);
}
