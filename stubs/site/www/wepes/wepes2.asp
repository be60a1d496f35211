<!-- Stand-in for the kit site's national kits, served by stubs/site/src/site/KitSite.java -->
<html>
<head><title>national kits</title></head>
<body>
<ul class="type01">
  <li><span id="Nation">KOR</span> <span id="Name">Korea Home</span> <span id="File">KOR_H</span></li>
  <li><span id="Nation">JPN</span> <span id="Name">Japan Away</span> <span id="File">JPN_A</span></li>
  <li><span id="Nation">BRA</span> <span id="Name">Brazil Home</span> <span id="File">BRA_H</span></li>
  <li><span id="Nation">ARG</span> <span id="Name">Argentina Home</span> <span id="File">ARG_H</span></li>
  <li><span id="Nation">ISL</span> <span id="Name">Iceland Home</span> <span id="File">ISL_H</span></li>
  <li><span id="Nation">KOR</span> <span id="Name">Updating in progress</span> <span id="File">Updating</span></li>
</ul>
</body>
</html>
