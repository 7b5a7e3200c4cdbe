#!/usr/bin/env bash
# Writes the sample content into src/main/assets and the placeholder art into src/main/res/drawable:
# the menu tree "navigation" and one x<idx>.plist per entry, encrypted with the key and cipher that
# ContentsManager and DataPList read them with (AES-256-CBC, zero IV, PKCS7), solid placeholder
# images and the font. Needs openssl and ImageMagick's convert. Run from the project's root.
set -euo pipefail
A=src/main/assets D=src/main/res/drawable
keyhex() { printf '%s' "$1" | xxd -p | tr -d '\n' | sed -e :a -e 's/^.\{1,63\}$/&0/;ta'; }
enc() { openssl enc -aes-256-cbc -K "$(keyhex "$1")" -iv 00000000000000000000000000000000; }

enc AES_KEY_PLACEHOLDER > $A/navigation <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<data>
<menu title="SIGHTS" bg_menu="bg_menu_sights.jpg">
 <submenu title="MUSEUMS" bg_menu="bg_menu_museums.jpg">
  <submenu title="ARCHAEOLOGICAL MUSEUM" id="11" lat="36.4166" long="25.4325" nearby="1" thumb="menu_museum.jpg"></submenu>
  <submenu title="FOLK MUSEUM" id="12" lat="36.4200" long="25.4300" nearby="1" thumb="menu_folk.jpg"></submenu>
 </submenu>
 <submenu title="OLD HARBOUR" id="13" lat="36.4150" long="25.4280" nearby="2" thumb="menu_harbour.jpg"></submenu>
 <submenu title="CASTLE" id="14" lat="36.4600" long="25.3760" nearby="3" thumb="menu_castle.jpg"></submenu>
 <submenu title="WINE TASTING" id="15"></submenu>
</menu>
<menu title="BEACHES" menu="thumbs">
 <submenu title="RED BEACH" id="21" color="2" lat="36.4266" long="25.4325" nearby="4" thumb="menu_red.jpg"></submenu>
 <submenu title="BLACK BEACH" id="22" color="4" lat="36.4566" long="25.4325" nearby="4" thumb="menu_black.jpg"></submenu>
 <submenu title="WHITE BEACH" id="23" color="7" lat="36.4100" long="25.4400" nearby="5" thumb="menu_white.jpg"></submenu>
</menu>
<menu title="ABOUT THE ISLAND" id="5" lat="36.4180" long="25.4310" nearby="6" thumb="menu_about.jpg"></menu>
</data>
XML

# plist <idx> <body> <info> [<key> <value>]...: body and info hex-encoded ciphertext, the rest plain
plist() {
  local idx=$1 key="XLEAPPR$(($1 + 53))"
  {
    echo '<?xml version="1.0" encoding="UTF-8"?>'
    echo '<plist version="1.0"><dict>'
    echo "<key>body</key><string>$(printf '%s' "$2" | enc "$key" | xxd -p | tr -d '\n')</string>"
    echo "<key>info</key><string>$(printf '%s' "$3" | enc "$key" | xxd -p | tr -d '\n')</string>"
    shift 3
    while (($#)); do echo "<key>$1</key><string>$2</string>"; shift 2; done
    echo '</dict></plist>'
  } > $A/x$idx.plist
}
page() { echo "<html><head><style>@import url(style.css?770);</style></head><body><div id=\"BODY\"><h1>$1</h1>$2</div></body></html>"; }
GAL='<p><a href="showgallery://">Photos</a></p>'
TEL='<p><a href="tel:+302286000000">Call</a> <a href="http://localhost:8080/">Web site</a></p>'
INFO='<p>Open daily from 9:00 to 17:00.</p>'
plist 11 "$(page 'ARCHAEOLOGICAL MUSEUM' "<p>Finds from the prehistoric town.</p><img src=\"museum1.jpg\">$GAL$TEL")" "$(page Hours "$INFO")" \
  photos museum1.jpg,museum2.jpg,museum3.jpg txtPhotoInfo 'Statue&lt;br&gt;Room 1###Vase###Fresco' videos museum.mp4 \
  webfiles '&lt;a href="http://localhost:8080/museum.pdf"&gt;Museum guide&lt;/a&gt;'
plist 12 "$(page 'FOLK MUSEUM' "<p>A house of the last century.</p>$GAL")" "$(page Hours "$INFO")" \
  photos folk1.jpg txtPhotoInfo 'The loom&lt;br&gt;1890' videos -
plist 13 "$(page 'OLD HARBOUR' "<p>Boats to the volcano.</p>$GAL$TEL")" "$(page Boats '<p>Every hour from 10:00.</p>')" videos harbour.mp4
plist 14 "$(page CASTLE '<p>Ruins of a Venetian castle.</p>')" "$(page Access '<p>A path of 600 steps leads up.</p>')" videos -
plist 15 "$(page 'WINE TASTING' '<p>Local wines in an old cellar.</p>')" 'Closed' videos -
plist 21 "$(page 'RED BEACH' "<p>Red cliffs above the sea.</p>$GAL")" "$(page Access '<p>A short walk from the car park.</p>')" \
  photos beach1.jpg,beach2.jpg txtPhotoInfo 'The cliffs###The sea' videos -
plist 22 "$(page 'BLACK BEACH' '<p>Long beach of black sand.</p>')" "$(page Access '<p>Buses from the town.</p>')" videos -
plist 23 "$(page 'WHITE BEACH' '<p>Reached by boat only.</p>')" "$(page Access '<p>Boats from the red beach.</p>')" videos -
plist 5 "$(page 'ABOUT THE ISLAND' '<p>A volcanic island in the Aegean.</p>')" "$(page History '<p>Settled since the Bronze Age.</p>')" videos -
plist 100 "$(page 'USEFUL NUMBERS' "<p>Tourist office and emergency numbers.</p>$TEL<p><a href=\"style.css\">Notes</a></p>")" '' videos -

img() { convert -size "$1" "xc:$2" "${@:4}" "$3"; }
word() { img "$1" "$2" "$3" -gravity center -fill white -pointsize "${5:-14}" -annotate 0 "$4"; }
for p in museum1:firebrick museum2:darkgreen museum3:navy folk1:sienna beach1:indianred beach2:teal museum:purple; do
  img 160x120 "${p#*:}" "$A/${p%%:*}.jpg"; img 80x60 "${p#*:}" "$A/thumbs/thumb_${p%%:*}.jpg"
done
for p in museum:firebrick folk:sienna harbour:steelblue castle:dimgray red:indianred black:black white:lightgray about:seagreen; do
  img 120x110 "${p#*:}" "$A/menu_${p%%:*}.jpg"
done
img 60x210 tan $D/bg_menu_sights.png; img 60x210 wheat $D/bg_menu_museums.png
img 48x48 gold $D/ic_action_favicon_isfav.png; img 48x48 gray $D/ic_action_favicon_isnotfav.png
img 48x48 royalblue $D/ic_action_onlinemedia.png
for s in left right; do for c in 2:red 4:green 7:blue; do
  img 145x134 none $D/menu_thumb_icon_${s}_${c%%:*}.png -fill "${c#*:}" -draw 'rectangle 0,96 144,124'
done; done
c=(x red dodgerblue orange green gold cyan)
for i in 1 2 3 4 5 6; do word 81x80 "${c[$i]}" $D/nearby_$i.png $i 40; word 183x80 "${c[$i]}" $D/nearby_${i}on.png "$i >" 40; done
for w in overview map details email share facebook follow; do word 96x48 none $D/slide_$w.png "${w^}"; done
for w in sights:SIGHTS:sienna beaches:BEACHES:teal about:ABOUT:seagreen; do
  IFS=: read n t col <<<"$w"; word 300x120 "$col" $D/home_$n.png "$t" 36
done
img 24x48 none $D/slider_left_arrow.png -fill white -draw 'polygon 20,4 4,24 20,44'
img 24x48 none $D/slider_right_arrow.png -fill white -draw 'polygon 4,4 20,24 4,44'
cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf "$A/CF BlastGothic Maxi.otf"
