/*
 * Builds the layout for an 800 by 800 label. printerConfigs sets the page size and then adds the
 * QR code and text elements in a fixed order, each value read from the inherited config. Last, it
 * appends one bitmap icon for each recognised code in the comma-separated hazardous
 * characteristics string. setType turns each code into a positioned bitmap element. Code 1 loads
 * its icon from an embedded Base64 image, the other codes load drawable resources, and codes it
 * does not know are skipped. A new list is built on every call.
 */
package com.quaratia.solid.bluetooth.util.printer.contentconfing;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.util.printer.AbPrintContentConfig;
import com.quaratia.solid.bluetooth.util.printer.PrinterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 现行国家标准配置
 */
public class CurrentNationalStandardPrinterContentConfig extends AbPrintContentConfig {
    public CurrentNationalStandardPrinterContentConfig(Context context) {
        super(context);
    }



    @Override
    public List<PrinterConfig> printerConfigs() {
        // The page size is set at the start of each build rather than in the constructor, so an
        // override of setCurrentPageSize in a subclass takes effect here.
        setCurrentPageSize();
        List<PrinterConfig> printerConfigs = new ArrayList<>();
        printerConfigs.add(getPrinterQrCodeConfig(580,545,600,80,config.getIdentificationCode()));
        printerConfigs.add(getPrinterTextConfig(160,84,600,80,config.getWasteName()));
        printerConfigs.add(getPrinterTextConfig(160,133,600,80,config.getWasteType()));
        printerConfigs.add(getPrinterTextConfig(160,182,600,80,config.getWasteCode()));
        printerConfigs.add(getPrinterTextConfig(442,182,600,80,config.getWasteShape()));
        printerConfigs.add(getPrinterTextConfig(160,222,320,80,config.getMainComponent()));
        printerConfigs.add(getPrinterTextConfig(160,314,320,80,config.getHazardousIngredients()));
        printerConfigs.add(getPrinterTextConfig(160,410,540,80,config.getPrecautions()));
        printerConfigs.add(getPrinterTextConfig(222,555,350,60,config.getCompanyName()));
        printerConfigs.add(getPrinterTextConfig(260,601,500,60,config.getContact()));
        printerConfigs.add(getPrinterTextConfig(400,601,500,60,config.getContactWay()));

        // The identification code appears twice: encoded in the QR element above and as readable
        // text here.
        printerConfigs.add(getPrinterTextConfig(188,510,560,60,config.getIdentificationCode()));
        // Weight and unit are separate elements on the same row at y 647, with the unit placed at
        // x 530 just after the weight at x 440.
        printerConfigs.add(getPrinterTextConfig(440,647,350,60,config.getWasteWeight()));
        printerConfigs.add(getPrinterTextConfig(530,647,350,60,config.getWeightUnit()));

        // The date shares row 647 with the weight, starting further left at x 160.
        printerConfigs.add(getPrinterTextConfig(160,647,380,60,config.getGenerateDate()));
        printerConfigs.add(getPrinterTextConfig(109,693,560,60,config.getRemark()));
        String hazardousCharacteristics = config.getHazardousCharacteristics();
        // A null or empty string adds no icons, and the null check keeps split from running on
        // null. Icons are added after every text element, so they always come last in the list.
        if (hazardousCharacteristics != null && !hazardousCharacteristics.isEmpty()) {
            setType(printerConfigs, hazardousCharacteristics);
        }
        return printerConfigs;
    }

    /**
     * Example: "2,7" splits into "2" and "7", which adds the flammable icon at 550,130 and the
     * corrosive icon at 660,250, both 100 by 100. Tokens must match exactly, so " 7" with a space,
     * the empty token from "2,,7", or any code outside 1 to 8 falls to default and is skipped. A
     * repeated code adds the same icon twice.
     */
    private void setType(List<PrinterConfig> printerConfigs, String characteristics) {
        String[] split = characteristics.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            PrinterConfig typeConfig;
            switch (s) {
                case "1":
                    // An inline data URI in which only the part after the comma is Base64 data.
                    String httpBaseUrl = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAAXNSR0IArs4c6QAACytJREFUeF7tXXn0ddUYfh7jkimSIWOyJBKWkE9JSb4kmRqIiBSVaCChRDTK14qi1CqFSpMSKnw+lJSiItFSphbL9Mk8xHqs59rnut/53b3POfeeu3/nrnXeP3/nPXt4nrv3fvc7nB/RS6cQYKdG0w8GPSEd+xH0hPSEdAyBjg2nXyE9IR1DoGPD6VdIT0j7CEh6mFsleVv7redtca5XiKTHAzgZwDMDbFcC2JXkD/LC2F5vc0tIWBWXAHhCCY4bAWxF8hftwZSvpXkm5EMA9olAdSzJ2LN86E7Q01wSImkJgCsq5rsxySqdCSCb7SvzSsi5AF5WAc0FJF86W/jab33uCJG0I4Aza0KxE8lP19TthNpcESLpLgC+CeBpNdH7DoAlJP9ZU3/R1eaNkLcDOLIhau8keXjDdxZNfW4IkfTosDoe1BCt34dVcnPD9xZFfZ4I+QiAPSdE6USSb5zw3ayvzQUhkp4D4KsJZL4bnj0lobMlyS9lRXeCzuaFkIsAbJOY37bh2YUJnUtIbjUBRllf6TwhknYG8IkEKueS3M7PJZ0D4OUJXfu5TsmKcMPOOk2IpNXCQf6kxLzWJ2n/lQmxX+v7Cd2bwgF/e0Ocsql3nZB3Azg0gcaRJN8x+lzSEQAOSLxzKMmDsyHcsKPOEiLpcWF13C8yp18BWIfk30uE3APALQAeEnnvb2GVXN8QqyzqXSbkJABvSKCwG8mPj3suye/5/ZicTvI1WRBu2EknCZG0JYBLE3P5Bslnp+Yq6esANknobEvS1lunpKuEOPD0/ARSW5D8SgUhzwXw5YTO10j6ftMp6RwhknYFMHYrCsidRnKXOihKOhXAaxO6e5P8cJ22cul0ihBJq4eDfL0EAGuT/GkdgCQ9CsBPErpux95gGwidkK4R8j4AByWQOZhkygxe8Kokt+d2Y3IMyf07wYYzZ7oyEEkbhNVxz8iYfk7ykcUzSfb6+sL4ZP/KATip4WoA15O8YbQNST8D8IhIuwqr5FtdwKJLhJwGIGWKDqN/ko4D8OYEgFcBOILkZ60j6ZUAPpXQP4fk9j0hAQFJLwTwuQQgl5JcKunpAL4I4P41wRveNyRVWW47kjy7ZrszU+vECpG0HMBmiVluBMDbkG/ZTWUfksdKegaA1Lbk7c4H/H+adtCm/qITImkPAMcnJnU8yb0k2RS2STyJbEZyhaSqINcBJI+apIO23llUQiQ9MBzk6yQmtGZYPZ+ZYtJXklwi6QEAfpto59dhldw6RV9TvbrYhFR5ZvcluUxSOUvxzwDunZj5CgDlW/gaJFdKckaj24vJCSQnDRVPRYZfXjRCJG0YVsddI7O4heRj/EySU3+KhOq9SA62OEnvAXBI6f11Sd4cwr5+XhDzApI2CPzej+0pTqC3OclUyHhq4GMNLCYhTmB7RWJmQ+efJN8VLCtIrnL4jzzz86NIDmMhpVj8ISTfGwh5EYBUuPfzJG35ZZdFIUSSUzzPS8z2YpLDGPrICllwX5D0BwB2uVgGFlXRriRfGosEiG1IXjzyzGZ2CvRdSPpulFUWi5DLATwrMdNhWDb8okfPkIHFFP6+G4ATR9q5juQg80SSA1ROrHtreL7WqM+qRrjXoWCbwT6vskl2QiQZoGWJGR5N0kAORdJTAVwz8qcBIWMO7kLF54q9vHYuWk4iuXu5T0k2cd+WGMtwm8vFSFZCQpGND+iHJya4WjksG37xqVQgRwft2yrSgcrNb0jy2jGEONybumz+ySuZZCpxolWuchOSKrLxxMaGZSXZ2nKSW/GLL4OwViCkOC/Kz6Nxjxrh3lNJvq5V1BONZSOkRpHNTSRdM7hAKm7z3orO9F6fuInfRjK6KiW5JjEVg9ma5BdykJKTkKoim2hYVtKLAVwwBhBvQ145jmfcAcApQR8EUL7bXEvS956xIqkq3LucpHVmLlkIqVFkcz7JZEWUJB/qPtxHZeUYz6+T5sqFoLuTTGWh2CqzGZ6quNqD5EdnzcjMCZF0ZwAuV04V2dQKy9aIg5Tx8o3c58fghp6SGuFe53rZDP5NVVvTPM9BiM3KlAf1AySdoVgpNbLgy20suNlXkPJ+AO9K6CzIlKwcdEOFmRIiae3gr3pwZFx3kLxb3TFLsue3yS90Gcl967ZvPUn/GnMGFU38O6ySbzdps4nurAlxis1eiQG9imQ0tFpyHm5C8nJJznSv5YonOZhfOLSLVbhn6ksPknYC8MnEmM8imfLBNcF/ge7MCJG0qZ2BidHdQDKa1S7Jkx6toB1uP5LsMrH3N3YvubrkZPwRgMeGsdxIcv2Krct5v066iMl2JG01ti6zJMTeVHtVY7IRSScjjBVJdn040a2QRufBaKMlj7A/UpOcd41w7yDg1Tobs4qHSHo1gNMTAz6bpOvNoyLJCW7lFXAWABsBtVwZknx27RfuKUVfLv7cb9TzO24QktzXDokh7k/ymLZJaX2FSLJ/yP4qu75jsibJ3yVWx9ElEMuqlwE4vPD6lh9Kcl6wnZhLE2MYeo0jhFSFe38ZDnjnfLUmsyDEZqPNx5hUelAlOW6xdY1Z2tqxKXqepPsAcKXt3gAeWuPdJCF+PxKRHG36OJJvqdFXbZVWCZG0blgdsbypv5K8V9XoJPmX7QwRh1mvILlxAMcWm3+5ZXFSguvYx4kLek4A4LhGEe71bX77Ot/VkvQXALFsSve3KUmXPrQibRPiYJEtoJjsQLKWySrp7iH9804kbSUNJMRT3EfKGWhVnwGOgwxj44FUP3PksdZHziQ5ozGVQHchSfvaWpHWCJH0PADe22NyDcm63ygptgu35QlfF8iwx9bVUSYk9UUHxzjsu/pYicxBwkPs7IkNXJK3xqhzEsDOJM9og5E2CbG/KHWIbkDye3UGXdq7nSvlA/r1ALaIvG/LqbhnlFXOD2k/3k6LkuhGubySnhgyJ2PD9w/Gfq5V6h3rzLWs0wohkgyWv30YkzNIut68lkjyNlOnusl16V4FyyW5ONRnjF0lRdJDqr/aP5CwOm3G25yPyUEkU8ZMrblPTYik+4aDfGxwKYxibFg2sUX4iz+rxNVHdH042yx2Qps/LLNAwr5vp2Zqm1md5B9rofS/s6sq3OvsF6+SH9Ztc5xeG4Q41ylV9z3R55HG3NR9t3ECxKDEoI6ENCATW/Y9VZreEaIPBHBYou+TSaYqhyuHPRUhYW81UDFT9naSsTrz5ODG3AEmBbH84ZqVJNeoRCaiUMoDG6e1lGSqgjjZ9bSEVBVVvqTJL3p0pDMk5CqSLm+YSBLh5KK9y0imKohnQ4gk36SHmYBjepnaARd8YoMLX5EGOgmKkuzPehOAf9S9EKb6KeUaj1OtDBnH2p94hUhynfjmiYGvN+0BNwn4Od4Jn/3wh2xi4ous87nGGh2pMU5EiCT/2uyOiEkqDpIDs1x9pEzzw0imwsFjx9iYkBBG9UE+KBXoJYqAt0ebwbHkvdYIcfWrq2B7qUbgQJIuSqotk6wQJ6y15kyrPdL5VLyIZCzfuLUV4sz1IsV/PmHKN+pTSDYqVJ1khfhDklnyXPPhNrOeGn8JtTEhHnpIxXH9Xjllc2Yzm8OGJyqxnoiQApzwH25c2tzL/xGw8/NWknY2NpapCGncW/9CJQI9IZUQ5VXoCcmLd2VvPSGVEOVV6AnJi3dlbz0hlRDlVegJyYt3ZW89IZUQ5VXoCcmLd2VvPSGVEOVV+C90L7GSCEZ9UAAAAABJRU5ErkJggg==";
                    String[] split1 = httpBaseUrl.split(",");

                    // Index 1 is the text after the single comma in the URI. Base64.DEFAULT turns
                    // it back into image bytes, and this decoding runs again each time code 1 is
                    // met.
                    byte[] decode = Base64.decode(split1[1],Base64.DEFAULT);
                     // The decoded bytes become a Bitmap placed at the same position and size that
                     // code 2 uses.
                     typeConfig = getPrinterBitMapConfig(550,130,100,100, BitmapFactory.decodeByteArray(decode,0,decode.length));
                    break;
                case "2":
                    typeConfig = getPrinterBitMapConfig(550,130,100,100, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.flammable));
                    break;
                case "3":
                    typeConfig = getPrinterBitMapConfig(550,250,100,100, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.oxidizing));
                    break;
                case "4":
                    // Codes 4, 5, 6 and 8 all use the toxlc drawable and differ only in position
                    // and size, for example 60 by 60 for code 6 and 200 by 200 for code 8.
                    typeConfig = getPrinterBitMapConfig(535,445,100,100, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.toxlc));
                    break;
                case "5":
                    typeConfig = getPrinterBitMapConfig(660,130,100,100, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.toxlc));
                    break;
                case "6":
                    typeConfig = getPrinterBitMapConfig(650,235,60,60, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.toxlc));
                    break;

                case "7":
                    typeConfig = getPrinterBitMapConfig(660,250,100,100, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corrosive));
                    break;
                case "8":
                    typeConfig = getPrinterBitMapConfig(695,445,200,200, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.toxlc));
                    break;
                default:
                    // continue skips the add below, so typeConfig is only added after a case has
                    // assigned it.
                    continue;
            }
            printerConfigs.add(typeConfig);
        }
    }

    protected void setCurrentPageSize() {
        setPageSize(800, 800);
    }
}
