/*
 * Formats earthquake text for display and rewrites strings one character at a time. Every
 * per-character converter passes one character to HelperMethods.getNumberEnglishFace. When that
 * call throws NumberFormatException, the converter substitutes a separator or keeps the character.
 * getQuakePowerImage relies on getPowerEnglishFace to turn a magnitude string into a drawable,
 * while the date methods split date-time strings by fixed positions.
 */
package co.ralrarex.zelzelenegar.system;

import android.content.Context;

import co.ralrarex.helper.HelperMethods;
import co.ralrarex.zelzelenegar.R;

public class StringModifiers
{
    //=====================================================================
    // Fields
    //=====================================================================
    private Context mContext;
    private HelperMethods mHelper;

    //=====================================================================
    // Constructors
    //=====================================================================
    public StringModifiers(Context passedContext)
    {
        mContext = passedContext;
        // Built once here and shared by every EnglishFace method.
        mHelper = new HelperMethods(mContext);
    }

    //=====================================================================
    // Class Methods
    //=====================================================================
    public CharSequence getModifiedPower(String powerText)
    {
        powerText += " ";
        powerText += mContext.getResources().getString(R.string.row_detail_power_after);
        return powerText;
    }

    public int getQuakePowerImage(String powerText)
    {
        // Any character the helper rejects becomes a dot. Two rejected characters leave a string
        // that Float.parseFloat cannot read, so it throws NumberFormatException.
        float power = Float.parseFloat(getPowerEnglishFace(powerText));
        int powerDraw = R.drawable.magni2;

        // The bands are half-open. For 4.7, the < 3.0 and < 4.0 tests fail and < 5.0 holds, giving
        // magni4. Values from 8.0 up to but not including 10.0 share magni8, and 10.0 or more
        // gives magni10.
        if (power < 3.0)
        {
            powerDraw = R.drawable.magni2;
        } else if (power < 4.0)
        {
            powerDraw = R.drawable.magni3;
        } else if (power < 5.0)
        {
            powerDraw = R.drawable.magni4;
        } else if (power < 6.0)
        {
            powerDraw = R.drawable.magni5;
        } else if (power < 7.0)
        {
            powerDraw = R.drawable.magni6;
        } else if (power < 8.0)
        {
            powerDraw = R.drawable.magni7;
        } else if (power < 10.0)
        {
            powerDraw = R.drawable.magni8;
        } else if (power >= 10.0)
        {
            powerDraw = R.drawable.magni10;
        }

        return powerDraw;
    }

    public CharSequence getModifiedDateInRows(String dateTimeText)
    {
        // The first 11 characters are the date and the rest is the time, and the output puts the
        // trimmed time above the trimmed date. Input shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        String date = dateTimeText.substring(0, 11);
        String time = dateTimeText.substring(11, dateTimeText.length());

        String dateTime = time.trim();
        dateTime += "\n";
        dateTime += date.trim();
        return dateTime;
    }

    public CharSequence getModifiedDateInDetail(String dateTimeText)
    {
        int modifierSpaceNumbers = 32;       // number of trailing characters after the date part

        // The date is all but the last 32 characters, and the time is the nine characters starting
        // three past that point. For a 50-character input, the date is characters 0 to 17 and the
        // time is 21 to 29.
        String date = dateTimeText.substring(0, dateTimeText.length() - modifierSpaceNumbers);
        String time = dateTimeText.substring(dateTimeText.length() - modifierSpaceNumbers + 3, dateTimeText.length() - modifierSpaceNumbers + 12);

        String dateTime = date;
        dateTime += "\n";
        dateTime += mContext.getResources().getString(R.string.row_detail_date_seprator);
        dateTime += " ";
        dateTime += time;
        return dateTime.trim();
    }

    public CharSequence getModifiedDepth(String depthText)
    {
        depthText += " ";
        depthText += mContext.getResources().getString(R.string.row_detail_depth_after);
        return depthText;
    }

    public String getPowerEnglishFace(String powerFaceText)
    {
        String canonicalPowerString = "";
        for (int i = 0; i < powerFaceText.length(); i++)
        {
            String current = powerFaceText.substring(i, i + 1);
            try
            {
                current = mHelper.getNumberEnglishFace(current);
            } catch (NumberFormatException e)
            {
                // Rejected characters become a decimal point, so the output is in the form
                // Float.parseFloat reads in getQuakePowerImage.
                current = ".";
            }
            canonicalPowerString += current;
        }
        return canonicalPowerString;
    }

    public String getDateEnglishFace(String dateFaceText)
    {
        String canonicalDateString = "";
        for (int i = 0; i < dateFaceText.length(); i++)
        {
            String current = dateFaceText.substring(i, i + 1);
            try
            {
                current = mHelper.getNumberEnglishFace(current);
            } catch (NumberFormatException e)
            {
                // Same scan as getPowerEnglishFace, but a rejected character becomes a slash.
                current = "/";
            }
            canonicalDateString += current;
        }
        return canonicalDateString;
    }

    public String getTimeEnglishFace(String dateFaceText)
    {
        String canonicalTimeString = "";
        for (int i = 0; i < dateFaceText.length(); i++)
        {
            String current = dateFaceText.substring(i, i + 1);
            try
            {
                current = mHelper.getNumberEnglishFace(current);
            } catch (NumberFormatException e)
            {
                current = ":";
            }
            canonicalTimeString += current;
        }
        return canonicalTimeString;
    }

    public String getDateTimeEnglishFace(String persianDate)
    {
        String date, time;
        // Character 10 and the last two characters are dropped. For a 21-character input, the date
        // is 0 to 9 and the time is 11 to 18, each trimmed before conversion.
        date = persianDate.substring(0, 10).trim();
        time = persianDate.substring(11, persianDate.length() - 2).trim();

        date = getDateEnglishFace(date);
        time = getTimeEnglishFace(time);

        return date + " " + time;
    }

    public String getSentenceEnglishFace(String persianSentence)
    {
        String resault = "";
        for (int i = 0; i < persianSentence.length(); i++)
        {
            String current;
            try
            {
                current = mHelper.getNumberEnglishFace(persianSentence.substring(i, i + 1));
            } catch (NumberFormatException e)
            {
                // A rejected character is always kept as it is, so this method leaves letters and
                // spaces in place where the other converters replace them.
                if ((persianSentence.substring(i, i + 1)).equals(":"))
                {
                    current = ":";
                } else if ((persianSentence.substring(i, i + 1)).equals("/"))
                {
                    current = "/";
                } else
                {
                    current = persianSentence.substring(i, i + 1);
                }
            }
            resault += current;
        }
        return resault;
    }
}
