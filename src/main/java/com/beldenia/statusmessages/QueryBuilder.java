/*
 * Builds a query string from a family name plus an optional weight and best-effort flag, appending
 * each option only when it has been set.
 */
package com.beldenia.statusmessages;

/**
 * Builds the font provider's query, for example "name=Slabo 27px&weight=900&besteffort=true".
 */
public class QueryBuilder {
    private final String familyName;
    private Integer weight;
    private Boolean bestEffort;

    public QueryBuilder(String familyName) {
        this.familyName = familyName;
    }

    public QueryBuilder withWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    public QueryBuilder withBestEffort(Boolean bestEffort) {
        this.bestEffort = bestEffort;
        return this;
    }

    /**
     * Unset options are left out: new QueryBuilder("Lobster").withWeight(400).build() gives
     * "name=Lobster&weight=400". Values are appended as they are, without URL encoding.
     */
    public String build() {
        StringBuilder query = new StringBuilder("name=").append(familyName);
        if (weight != null) {
            query.append("&weight=").append(weight);
        }
        if (bestEffort != null) {
            query.append("&besteffort=").append(bestEffort);
        }
        return query.toString();
    }
}
