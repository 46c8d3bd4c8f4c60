/*
 * Validator that is active when the label at a fixed index of a LabelSource fully matches a
 * case-insensitive regex; each isActive call re-reads the label and caches the result in matched.
 */
package unnamed;

import java.util.regex.Pattern;

public class RegexCondition implements FieldValidator
{
    public Pattern pattern;
    public LabelSource source;
    public int index;
    public String name;
    public boolean matched;

    public RegexCondition(int valueLabelIndex, LabelSource labelSource, String regex, String conditionName) {
        index = valueLabelIndex;
        source = labelSource;
        name = conditionName;
        // An invalid regex throws PatternSyntaxException here, at construction.
        pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public void setActive(boolean active) { }

    @Override
    public boolean isActive() {
        String value = source.getLabel(index);
        // A missing label counts as no match.
        if(value == null) {
            matched = false;
        } else {
            matched = pattern.matcher(value).matches();
        }
        return matched;
    }
}
