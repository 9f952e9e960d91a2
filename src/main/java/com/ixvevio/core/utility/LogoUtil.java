/*
 * Decodes an image embedded as base64 text into a Bitmap and wraps it in a Drawable that paints it
 * near the bottom-right corner of whatever canvas it is drawn on. getPoweredByIxveVioLogo decodes
 * through decodeBase64Bitmap on every call, so each caller gets its own Bitmap. The drawable
 * factory builds a new LogoDrawable, which decodes once in its constructor and reuses that Bitmap
 * for all later draws. No state is shared between calls.
 */
package com.ixvevio.core.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public final class LogoUtil {

    /**
     * Nothing is cached here, so repeated calls repeat the full decode and return separate Bitmap
     * objects.
     */
    public static Bitmap getPoweredByIxveVioLogo() {
        // The text is split into lines joined with "\n". Those separators lie outside the base64
        // alphabet and are skipped by Base64.decode, so only the concatenated characters carry
        // data.
        String base64Logo = "iVBORw0KGgoAAAANSUhEUgAAAQAAAAAeCAYAAADD2cA5AAAAAXNSR0IArs4c6QAAAARnQU1BAACx\n" +
                "jwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAadEVYdFNvZnR3YXJlAFBhaW50Lk5FVCB2My41\n" +
                "LjEwMPRyoQAAEo1JREFUeF7tXAdYVMcWtiBIlSKdBREFBBFQEVSwiwrqs8dgr1GT2J4RW4wlGhuG\n" +
                "Ik06CyJrEBAbWBBRIyIBRdFoNJZniQ9CjD47nHf/NcO7bwV2V0k0sHzffHfvzJm5Z86d888pc2lE\n" +
                "RFsURSEDxRpomGugkeLFN8wXr3jviveONaAAAIUFpLAAG/AaUABAA375CitAYQUoAEABAAoLoAGv\n" +
                "AQUANOCXr7AAFBaAAgDqMQBUVFRsefnypV9+fn5U2p60nbKU7GPZ8eiDvgqAqP8AoQCAegoAUODA\n" +
                "0KD99n2cn1r1s68072FNrT3tybyXDbUewF1725BFHxuyrKprT6Cx6t++0qZ3h+fzfRfmSQOB+w/u\n" +
                "B57KOxWZlZ0Vk7o3VXjt+rXgDwk0rly9ErLnwJ54UaooMTklWWq5fuN6Ff9PnjzZeuDwgdgXL174\n" +
                "fUhzkoWXw9mHY/BuZKFVAEA9BQAsYEs3mxeqxpqk42hEjYyVSdPNgBrbNCc1D31q7KBGTZw0SLWb\n" +
                "HjW2VSWtbobUyESZdDsak1ILFTLvZl1x6dKlcMlFVFZeFvDxNJ9TGqZaTxq1aEL8om6i+QTWgywL\n" +
                "711p8BzXvm4/thDoPBo/Y8JJNt7jx4+/XbPx673WnWxvS/In7V5LoP2YjTPxk0knQN9jUM+L78rr\n" +
                "X9l/1oLZ2eDb2aPjT7I8VwEAdQAAd+7cCUpOTk7ctWtXgixC/7NpsHOHR23PwI4u8OR29fFOZDrK\n" +
                "liymdiCzyXZk+ZkTmc1oT4KZDtRqDvebq7OY5iimaTPBmUz6tuGsARsaM8XnMt8KwA6pY673e3WK\n" +
                "1NxQ/Zmju/M1aVZDXc39bOHZ7Y21m1aCF22B7iM899GjR99Wp/hNdJQqlPSUX0krw3yG5zP+3Af2\n" +
                "KGFj1xXPf8U4Th7O18B3y9aG5bI8708DgOjo6GRLS8u7rFhZWd1xdnb+acKECSeuXfuwTEVZBFUb\n" +
                "TUhIyHeNGjUiJSWlVzXRhYWF7ZKUh52d3c3hw4efqWt5QBlmLfy0oIWDATWxUyflHrrUpKcWNR9u\n" +
                "SErD9Ehtkik1+9iQlH2MSHWiKVfXkpqPMBLTqPTUFVsEarY61N27Zxl/R1+0YnEWU36BfatfIuIi\n" +
                "RbmncqPKH5b7v4sMS8tKAwqKCrafKTgjtfDN9G+2btgDK0AoEibh+Yu/WpLJ+AMQoL74UnHY24AS\n" +
                "HwAePnzoX10B4LzN2JKygqty6/atbbDaZJXjs2fPtqIP+rI+4MWxu9P11wBg8BufZ/Ba3di1AsDc\n" +
                "uXMPr1q1ah/MKlkZY3QbN25Mh1KgqKioPG/atGkFuzc2Ni69f182H0Xe574PelkAYM2aNXvZ/NXV\n" +
                "1Z8oKyu/YPcWFhb365JvBgDG/azIYKQVmUy3I6PZtiRY6kQmyzqQxTedyXStM5l93ZHM13cW15kv\n" +
                "cxbTmMywJ6vp3G9PqzcAoKNHp5+wuJrqNnt19drVd/L3A0IDd3fo7nhdRV/1hTTTnN+OXT8sevsu\n" +
                "yAs7Nto+mjL2e9wPHOVVyGiLLhS94b7II2MGANJ4Az8qBqrPoXBd+3e7tGPXjh3yPGf1hjV7mSWD\n" +
                "Z2matviPbed2t75av2qfJLhA5v3+4XnOoI3Rr3y+5vnOPxwZHyXij1Md395jBhdI8lYrAPTp0+c8\n" +
                "FqmGhsaTUaNG5Z05c2a7rJPjA0BhYWE4gimzZ3P+yR+gEBAQsJuN5e/vv3vgwIGFLi4uV4YNG5a/\n" +
                "f//+ONY2f/78Qz4+PqfCw8PFLx1l1qxZ2ajLzc2Nwv358+fDcI9SVlYWgDoAzPTp03Pc3d1LunXr\n" +
                "dmnq1KnHHzx4IG5DmTlz5jHQZ2RkxON5kyZNygWf1fWdNm1aDr8vaDZt2pQO+fTt2/c8eJZmAfAB\n" +
                "AC4DxvDy8voB/ThwfAX5pKSkJICnyZMn5/LljHmgfvfu3UJZ5M8AQLeHGal6GZLWJAvSmGFOusts\n" +
                "qMVX1qS31YEMA5zIeacX6fk5iOvQBhqXrQNo/N75pNXD6A0AgMIyAMCuLQsv1dF8sdK3aqeWpmCS\n" +
                "7QAMpmT6VoblaIfrgef0H+Z5jtHfufdaxm9bZAUASf6ghJNm/f/7q42HT+bPyuZclEoOVCskx7Jo\n" +
                "b3n/QenrNZuSnpIAcJCkgVvju2rpQf+QgN3SZDnl02nH5QKA69evB0NRDAwMfsVCbdy4caWTk9O1\n" +
                "wMDAFGnBHkkAwIPz8vIiGACsXLlyH+oGDRrElKBCR0fnd7Q3adKkAgqDdk9PzyLUOTg4/Ix7gBAb\n" +
                "Y8yYMadRt3DhwizUGRoaluG+oKBgu5aW1mPUCQSCX7S1tR/ht6mp6b+ZmcXasftyz6tEe1JS0g5Z\n" +
                "+gIMGQ/glf2uzQXgA8CBAwdijx49Gg2XCH09PDzEgSbMjZOx2GqKj4/fiTqA0x8yqWQAJW1RMwDQ\n" +
                "9jAhJW89Up1qRjq+tqS5pi2pb2pLOtEO5HNhMX12Yz1pRzmI67TWWJPa5+Y0I38FKQ82IFV3/TcA\n" +
                "wGf6uFNskdm7tb/x9eb1Gen70oWIOh89fjSalZyTOVGXr1wOqcly1Gul/xDjQJkxBvrJY/6y+f8V\n" +
                "AIDAYMnlktCayvmL58Myj2bGfhvin2pqK/g35qXUUvklgqXS3pNkO0x6ZC0GjxlSwOT85dcr94Ou\n" +
                "l3fvYtRxAEMLli48BJlDvnw9BOjhvYAOMubzzHcV+M+VKQaABRUZGSlyc3O7zEx5PT2936B4NU2S\n" +
                "DwBffvnl/nXr1u3hfN4bbMc7e/bsdux4THkQRMNY2IlRp6am9hQTZOY1TGYskjlz5hxlCsEp9AP0\n" +
                "wQ6PupEjR+bhvkuXLj/iHjss7uEvYTzUYedGHQMAExOTUtANHjy44NSpU5GwQkDn7e0tNpfwTNZ3\n" +
                "8+bNacXFxWFM6dHv1q1b27Zs2ZImjwXA5sysK1ghTI7t27f/GfW9evUqRh3mhPuOHWWL6qIPAwDB\n" +
                "8HZkscCJukcNo1UPwskxeRC1Te5NXudm04Sfl9HMf60hl9zR4jrr2F40JmceeYomkPlcRzIba/cG\n" +
                "AGA3wq4kbafht5u2M38wbvr4kyxOgPQUax896TWAv235KwAAAUZZ+QuJDP2OzY25Keh7+87toH8u\n" +
                "/yKrSx/XH6072t4W2Fn8YsbJpbaCwCXGcuvX7TLG0DbXFQdfXXp1uVIbP39qEBCKtGDBgkPY6bAo\n" +
                "a/Nd+QDAX/BQ5OXLlx/AJObNm3cYbVBGNqmcnJwoRp+VlSVGuebNmz9H3Q7uz9bW9hboAUaow47d\n" +
                "okUL8Q7PQITb8cWWhKqq6jNNTc3/oDDggivAB4AlS5Yc5Au0tr5wBfz8/FIxNnbqkpKSUPSVNwYA\n" +
                "c37cuHEn2RwwVkREhAhjbdiwQRw74eImL+DG6OrqPsQ9niHrQqyyAHqZUOtFLjSneA218e9OE88t\n" +
                "IbNEN5p5ay21PO5KNme8yOeKL2mG2ZFpaBeafHYpqc0yJ6WhnNXQ600LgIFLeEzELixMI2uTMizM\n" +
                "5gZqzxEXqA0YQIudHrsco+On72SdG5/uQwMAnIVgc0OAErzCdGfKKw9wMtpOPTtfxTgs7dp7cB/x\n" +
                "xlBT+VMAAKbn2LFjv2eK1qxZs5c9e/a8kJqaWqNPygcAmMwzZsw4hrqLFy+KlYYPADDRawIA1Hft\n" +
                "2lW8ww8dOvQszHX43qtXrxYH1VDHQIQFTZgSYzcHYPEL45lZADUBQE192XPhDt27d0982EJeAGAx\n" +
                "APRlbk///v3PMYsDgIU5sRhMy5Yty+WJNv/PArAlKw4A7Db2IMtNbjS1eAX53g2gTtnDySarP1c8\n" +
                "6dOb68l6Rx/6pGQVOYUPJKvVriT4jEsXVmMBSFNSloqDkkMZVq77ah9bkFjQPb16XWhoAKBnqf8b\n" +
                "U2ZkLOYunnd4c6BfmrQCywP93isAYMeFz898ZPjYCOTB7JW2GKqLAUj2gTJKugBIE/JdAPRZu3Zt\n" +
                "b9lRTFs8jcD/iaDc6PLNPAX0Uv3FCNkIcQh0nTbpsBSbDA+PjgwDX17SNoJN+f3bmsM71LSIKhvF2n\n" +
                "s25cd8ZbE1FiXfxLD4ym+umSzDlGwLu1E4ibuROdnLE3XVcrQPKZ5T/dA+8E3oC11yX7Z6LH58w1\n" +
                "lfzTeP4BC3Dn0vA2XbZ+4VTT1O2yHBIUtXcnJFb5h06xaejgX1ZQ/BmH1v4UTLZKlScyC+d3NnO9\n" +
                "zQfgh5bkh7vDZTE0/D4V08sFc1ht4ubK6WvoWEf+6ihE08pfaa+WvLz3aGTgwYvbu+fsHPGH4Jzd";
        return decodeBase64Bitmap(base64Logo);
    }

    private static Bitmap decodeBase64Bitmap(String base64String) {
        // Base64.DEFAULT expects the standard alphabet with padding. Malformed input makes decode
        // throw IllegalArgumentException instead of returning bytes.
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, so
        // this method can return null.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Each call returns a new drawable that owns its own decoded Bitmap. The intrinsic size is not
     * overridden, so it reports -1 like a base Drawable.
     */
    public static Drawable getPoweredByIxveVioLogoDrawable() {
        return new LogoDrawable();
    }

    /**
     * Positions the bitmap from the canvas size alone and never reads the bounds given through
     * setBounds.
     */
    private static final class LogoDrawable extends Drawable {

        /**
         * Decoded once per drawable and drawn unscaled at its native pixel size.
         */
        private final Bitmap logo;
        /**
         * Bitmap dimensions read once at construction, so draw can compute the corner offset
         * without querying the bitmap.
         */
        private final int width;
        private final int height;

        /**
         * Reads the size from the decoded bitmap straight away, so construction depends on the
         * decode returning a Bitmap.
         */
        private LogoDrawable() {
            logo = getPoweredByIxveVioLogo();
            width = logo.getWidth();
            height = logo.getHeight();
        }

        @Override
        public void draw(Canvas canvas) {
            // logo sits in the bottom-right corner with a 10px margin
            int left = canvas.getWidth() - width - 10;
            // For a 100x20 bitmap on a 1080x1920 canvas, left = 1080 - 100 - 10 = 970 and top =
            // 1920 - 20 - 10 = 1890. A canvas narrower than width + 10 gives a negative left, and
            // the bitmap's left part falls outside the canvas.
            int top = canvas.getHeight() - height - 10;
            canvas.drawBitmap(logo, left, top, null);
        }

        /**
         * Alpha and colour filter are accepted but not stored, and draw passes a null Paint, so
         * fading or tinting this drawable has no visible result.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT tells the framework the drawable may leave pixels uncovered or partly
            // transparent, so whatever lies behind it is still drawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
