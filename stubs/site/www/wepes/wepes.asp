<!-- Stand-in for the kit site's club kits, served by stubs/site/src/site/KitSite.java -->
<html>
<head><title>club kits</title></head>
<body>
<ul class="type01">
  <li><span id="Nation">ENG</span> <span id="Name">North London Home</span> <span id="File">ENG_NorthLondon_H</span></li>
  <li><span id="Nation">SPA</span> <span id="Name">Madrid White Home</span> <span id="File">SPA_MadridWhite_H</span></li>
  <li><span id="Nation">ITA</span> <span id="Name">Milano Stripes Away</span> <span id="File">ITA_MilanoStripes_A</span></li>
  <li><span id="Nation">GER</span> <span id="Name">Munich Red Home</span> <span id="File">GER_MunichRed_H</span></li>
  <li><span id="Nation">NOR</span> <span id="Name">Oslo Blue Home</span> <span id="File">NOR_OsloBlue_H</span></li>
  <li><span id="Nation">ENG</span> <span id="Name">Updating in progress</span> <span id="File">Updating</span></li>
  <li><span id="Nation"></span> <span id="Name">Lisbon Green Third</span> <span id="File">POR_LisbonGreen_T</span></li>
</ul>
</body>
</html>
