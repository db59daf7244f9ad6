/*
 * Maps the block type strings stored with content blocks to enum constants, matching them while
 * ignoring case.
 */
package capp.strutcreative.com.thefacts;

/**
 * Enumerations for different Content Block types.
 */
enum BlockTypes {
    FACT_BOXOUT("fact_boxout"),
    BODY_COPY("body_copy"),
    HEADING("heading"),
    DIVIDER("divider"),
    HALF_WIDTH_IMAGE("half_width_image"),
    FULL_IMAGE("full_image"),
    INDUSTRY_BOXOUT("industry_boxout"),
    LINK_LIST("link_list");

    private String text;

    BlockTypes(String text){
        this.text = text;
    }

    /**
     * Returns null for null or unknown text, so callers must check for it; for example, "Heading"
     * matches HEADING.
     */
    public static BlockTypes fromText(String text) {
        if (text != null) {
            for (BlockTypes b : BlockTypes.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
}
