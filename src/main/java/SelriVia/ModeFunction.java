package SelriVia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Class responsible for returning most frequently occurring number
 *
 */
public class ModeFunction  implements AggregateFunction {

    @Override
    public String evaluate(String[] values, String[] data) throws ActonException {
        var modes = new ArrayList();

        var modeIndex = 1;
        if (data != null && data.length > 0){
            modeIndex = StringUtils.toInt(data[0], 1);
            // Indexes below 1 are raised to 1.
            modeIndex = modeIndex < 1 ? 1 : modeIndex;
        }

        //Get number occurrences of each unique value
        var count = 0;
        var occurrences = new Hashtable();
        // A null values array adds no counts, and so gives "".
        for (var i = 0; values != null && i < values.length; i++){
            var currentValue = values[i];
            //add to the occurrence count, handling if it doesn't already exist
            var occurrenceCount = 1;
            if(occurrences.containsKey(currentValue)){
                occurrenceCount = StringUtils.toInt(occurrences.get(currentValue).toString(),0) +1;
            }
            occurrences.put(currentValue, occurrenceCount);

            if(occurrenceCount > count) { count = occurrenceCount;}
        }
        //Loop through all occurrences
        for (var occurrenceKey = occurrences.keys(); occurrenceKey.hasMoreElements();){
            var currentValue = (String) occurrenceKey.nextElement();
            if(count == StringUtils.toInt(occurrences.get(currentValue).toString())){
                modes.add(currentValue);
            }
        }

        //Add data into an array
        var modeArray = new BigDecimal[modes.size()];
        for (var i = 0; i < modes.size(); i += 1){
            var currentMode = modes.get(i);
            // A value that cannot be parsed counts as zero and sorts with the numbers.
            modeArray[i] = DecimalUtils.parse(currentMode.toString(), BigDecimal.ZERO);
        }

        //Sort array and return correct number
        Arrays.sort(modeArray);

        // When every value is distinct there is no mode, and "" is returned; an empty array also
        // gives "".
        return modeArray.length < modeIndex || occurrences.size() == values.length ? "" : DecimalUtils.format(modeArray[modeIndex-1]);

    }
}
