package app.templates;

/** How a native-ad template lays out its ad. */
public enum TemplateType {
    DEFAULT
}
